/*
 * Renders a footprint entry that may carry a post: the entry time and a type icon are always
 * shown, and post fields appear only when the model holds one. bindView hands position and model
 * to the holder's bindData. With a post, bindData fills the title, message, formatted date,
 * comment count and picture grid, and makes the row open the post's details screen. Without a
 * post, it hides every post view and leaves the row unclickable. The type icon is looked up in
 * EnumFootMarkType by the entry's type.
 */
package com.welmeto.community.ui.ph.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.enums.EnumFootMarkType;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.ui.ph.model.CommHPPostModel;
import com.welmeto.community.ui.ph.model.FootmarkModel;
import com.welmeto.community.ui.post.CommPostDetailsActionbarActivity;
import com.welmeto.community.widget.view.CommSquqreGridView;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.widget.SymbolTextView;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.xsq.utils.EmotionsManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 公共 个人主页 足迹帖子 Item VIEWBINDER
 */

public class HPFootmarkItemPostViewBinder extends RecyclerViewBinder<FootmarkModel, HPFootmarkItemPostViewBinder.ViewHolder> {


    private String visitorUserId;

    public HPFootmarkItemPostViewBinder(String visitorUserId) {
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_hp_footmark_post;
    }

    @Override
    public HPFootmarkItemPostViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new HPFootmarkItemPostViewBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, HPFootmarkItemPostViewBinder.ViewHolder holder, final int position, final FootmarkModel data) {

        holder.bindData(position, data);
    }



    /**
     * Each view is found once when the holder is created; bindData sets the visibility of every
     * post view on each bind, so a recycled holder never keeps a previous item's state.
     */
    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private View rootview;
        private CommSquqreGridView squareGridView;
        private ImageView type_logo;
        private TextView v_title;
        private TextView v_content;
        private TextView v_date;
        private SymbolTextView v_comment;
        private TextView time;

        ViewHolder(View itemView) {
            super(itemView);

            rootview = itemView;
            squareGridView = (CommSquqreGridView) itemView.findViewById(R.id.icf_sgv);
            type_logo = (ImageView) itemView.findViewById(R.id.icfp_type_logo);
            v_title = (TextView) itemView.findViewById(mining.app.zxing.R.id.title);
            v_content = (TextView) itemView.findViewById(R.id.content);
            v_date = (TextView) itemView.findViewById(R.id.date);
            v_comment = (SymbolTextView) itemView.findViewById(R.id.comment);
            time = (TextView) itemView.findViewById(mining.app.zxing.R.id.time);

        }

        public void bindData(int position, FootmarkModel data) {
            time.setText(data.getDataTime());
            // Clearing first matters for recycled holders: without it, a row with no post would
            // still open the post of the item it showed before.
            rootview.setOnClickListener(null);
            final CommHPPostModel postModel = data.getPost();
            if (postModel != null) {
                rootview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // The list model is copied into a PostDetailsModel at tap time, because
                        // the details screen is launched with that type.
                        PostDetailsModel detailsModel = new PostDetailsModel();
                        detailsModel.copy(postModel);
                        CommPostDetailsActionbarActivity.launch(view.getContext(), detailsModel);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });



                v_title.setText(postModel.getTitle());
                // The message is passed through EmotionsManager.getEmotions before display rather
                // than set raw.
                v_content.setText(EmotionsManager.getInstance().getEmotions(postModel.getMessage()));
                // The post timestamp is reduced to a date in year-month-day form, with no time of
                // day.
                v_date.setText(TimeUtils.getTime(
                        postModel.getPostData(), "yyyy-MM-dd"));

                v_comment.setText(postModel.getComNum());

                List<String> pisListb = postModel.getPicList();
                // A null or empty picture list hides the grid, so the layout collapses instead of
                // leaving an empty area.
                if (pisListb != null && !pisListb.isEmpty()) {
                    squareGridView.setData(pisListb);
                    squareGridView.setVisibility(View.VISIBLE);
                } else {
                    squareGridView.setVisibility(View.GONE);
                }

                //帖子 视图可见
                v_title.setVisibility(View.VISIBLE);
                v_content.setVisibility(View.VISIBLE);
                v_date.setVisibility(View.VISIBLE);
                v_comment.setVisibility(View.VISIBLE);
            } else {
                //无帖子 视图不可见
                squareGridView.setVisibility(View.GONE);
                v_title.setVisibility(View.GONE);
                v_content.setVisibility(View.GONE);
                v_date.setVisibility(View.GONE);
                v_comment.setVisibility(View.GONE);
            }

            // Set outside the branch, so entries without a post still show their type icon.
            type_logo.setImageResource(EnumFootMarkType.getItemTypeLogoRes(data.getType()));

        }
    }
}
