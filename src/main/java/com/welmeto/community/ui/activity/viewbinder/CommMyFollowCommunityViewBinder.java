/*
 * Binds a CommunityModel to an item_comm_my_follw_community row, showing image, name, description
 * and a counts line. The type given at construction chooses both the activity opened on tap and
 * the content of the counts line. Type 1 opens CommCommunityActivity and counts child groups. Type
 * 2 opens CommSubCommunityActivity and counts members. Any other value also opens
 * CommSubCommunityActivity but leaves the counts text empty. Each bind sets a new click listener
 * on the row.
 */
package com.welmeto.community.ui.activity.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.activity.model.CommunityModel;
import com.welmeto.community.ui.community.CommCommunityActivity;
import com.welmeto.community.ui.community.CommSubCommunityActivity;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CommMyFollowCommunityViewBinder extends RecyclerViewBinder<CommunityModel, CommMyFollowCommunityViewBinder.ViewHolder> {

    /**
     * Fixed per binder; only 1 and 2 produce counts text.
     */
    private int type;

    public CommMyFollowCommunityViewBinder(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder holder, int position, CommunityModel showCase) {
        holder.bindData(position, showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_my_follw_community;
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private View rootVoew;
        private ImageView img;
        private TextView title, content, num;

        ViewHolder(View itemView) {
            super(itemView);
            rootVoew = itemView;
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            num = (TextView) itemView.findViewById(R.id.num);
        }

        public void bindData(int position, final CommunityModel data) {
            // Reattached on every bind, so a recycled row opens the circle it currently shows.
            rootVoew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Only type 1 opens CommCommunityActivity; every other value goes to
                    // CommSubCommunityActivity.
                    if (type == 1) {
                        CommCommunityActivity.launch(v.getContext(), data.getCircleId());
                    } else {
                        CommSubCommunityActivity.launch(v.getContext(), data.getCircleId());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The image URL comes from getCircleImgUrl, which prefers imgUrl over circleImgUrl.
            ImageLoader.loadAndCrop(data.getCircleImgUrl(), img);
            title.setText(data.getCircleName());
            content.setText(data.getCircleDes());
            // c stays null for types other than 1 and 2, so setText(null) leaves the counts view
            // blank.
            String c = null;
            if (type == 2) {
                // Example: actNum "3", themeCount "10", memberNum "5" gives "3 活动 10 帖子 5成员".
                c = data.getActNum() + " 活动 " + data.getThemeCount() + " 帖子 " + data.getMemberNum() + "成员";
            } else if (type == 1) {
                c = data.getActNum() + " 活动 " + data.getThemeCount() + " 帖子 " + data.getChildCount() + "小组";
            }
            num.setText(c);
        }
    }
}
