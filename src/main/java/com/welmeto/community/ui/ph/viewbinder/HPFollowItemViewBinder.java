/*
 * Lays out followed users as cells of a three-column grid that open the user's personal homepage
 * when tapped. bindView passes the display list size along with the position so the holder can
 * decide which separators to show. The vertical line is hidden in the rightmost column and the
 * horizontal line in the last row. Name, fan count and avatar come from the bound CommHPUserModel.
 */
package com.welmeto.community.ui.ph.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.activity.model.CommHPUserModel;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 公共 个人主页 关注人的列表 Item VIEWBINDER
 */

public class HPFollowItemViewBinder extends RecyclerViewBinder<CommHPUserModel, HPFollowItemViewBinder.ViewHolder> {


    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_hp_follow;
    }

    @Override
    public HPFollowItemViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new HPFollowItemViewBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, HPFollowItemViewBinder.ViewHolder holder, final int position, final CommHPUserModel data) {

        // The total is the adapter's whole display list, so the grid math assumes every item in it
        // is a follow cell counted from position 0.
        holder.bindData(adapter.getDisplayList().size(), position, data);
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private View rootView;
        private ImageView heaad;
        private TextView name;
        private TextView followNum;
        private View h_line;
        private View v_line;

        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            heaad = (ImageView) itemView.findViewById(R.id.ichf_civ);
            h_line = itemView.findViewById(R.id.ichf_h_separation_line);
            v_line = itemView.findViewById(R.id.ichf_v_separation_line);
            name = (TextView) itemView.findViewById(R.id.ichf_name);
            followNum = (TextView) itemView.findViewById(R.id.ichf_follow);
        }

        public void bindData(int total, final int position, final CommHPUserModel data) {
            // Rebound each time so the launch uses this row's member id, not one captured for an
            // earlier item.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    CommPersonalHomepageActivity.launch(view.getContext(), data.getMemberId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            name.setText(data.getNickName());
            followNum.setText("粉丝" + data.getFansNum());
            ImageLoader.loadAndCrop(data.getHeaderImgUrl(), heaad);


            //每行 显示3列
            int position3 = (position + 1) % 3;
            if (position3 == 0) {
                v_line.setVisibility(View.GONE);    //确定右边间隔条 是否显示
            } else {
                v_line.setVisibility(View.VISIBLE);
            }

            int totalSize = total;
            // lastNum is how many cells sit in the final row; a remainder of 0 means that row is
            // full, hence 3. With 7 items it is 1, and with 6 items it is 3.
            int lastNum = totalSize % 3;
            if (lastNum == 0) {
                lastNum = 3;
            }

            // lastPosition counts cells from this one to the end, inclusive. With 7 items,
            // position 6 gives 1, which is inside the last row, so its bottom line is hidden;
            // position 5 gives 2 and keeps its line.
            int lastPosition = totalSize - position;
            if (lastPosition <= lastNum) {
                h_line.setVisibility(View.GONE);
            } else {
                h_line.setVisibility(View.VISIBLE);
            }
        }
    }

}
