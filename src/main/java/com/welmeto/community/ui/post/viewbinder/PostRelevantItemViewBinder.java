/*
 * Binds one related-post row: a cropped cover image and a title, with the whole row clickable.
 * provideViewHolder creates the holder and bindView passes each model to bindData. A tap builds a
 * PostDetailsModel carrying only the post id and launches the post details screen with it.
 */
package com.welmeto.community.ui.post.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.ui.post.CommPostDetailsActionbarActivity;
import com.welmeto.community.ui.post.model.PostRelevantModel;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PostRelevantItemViewBinder extends RecyclerViewBinder<PostRelevantModel, PostRelevantItemViewBinder.ViewHolder> {

    @Override
    public ViewHolder provideViewHolder(View view) {

        return new ViewHolder(view);
    }

    @Override
    public void bindView(IListAdapter iListAdapter, ViewHolder holder, int i, PostRelevantModel showCase) {
        holder.bindData(showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter iListAdapter) {
        // Same layout that PostRelevantModel reports from getItemLayoutId.
        return R.layout.item_comm_post_relevant;
    }


    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private View rootView;
        private ImageView img;
        private TextView title;

        ViewHolder(View rootView) {
            super(rootView);
            // The root view is kept because the click target is the whole row, not a child view.
            this.rootView = rootView;
            img = (ImageView) rootView.findViewById(R.id.img);
            title = (TextView) rootView.findViewById(R.id.title);

        }


        public void bindData(final PostRelevantModel postModel) {
            ImageLoader.loadAndCrop(postModel.getPostImgUrl(), img);
            title.setText(postModel.getTitle());
            // The listener is reset on each bind so a recycled row opens the post bound last;
            // postModel is final so the anonymous class can capture it.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Only the post id is set on the new model, so the details screen receives
                    // nothing else from this row.
                    PostDetailsModel model = new PostDetailsModel();
                    model.setPostId(postModel.getPostId());
                    CommPostDetailsActionbarActivity.launch(v.getContext(), model);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }


}
