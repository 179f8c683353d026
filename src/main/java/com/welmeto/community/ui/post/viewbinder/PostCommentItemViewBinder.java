/*
 * Binds one post comment row: the commenter's avatar, nickname and comment text with emotions
 * rendered. The adapter creates a ViewHolder through provideViewHolder, then bindView passes each
 * model to bindData. Tapping the avatar opens that commenter's personal homepage.
 */
package com.welmeto.community.ui.post.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.PostCommentModel;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.xsq.utils.EmotionsManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PostCommentItemViewBinder extends RecyclerViewBinder<PostCommentModel, PostCommentItemViewBinder.ViewHolder> {

    @Override
    public ViewHolder provideViewHolder(View view) {

        return new ViewHolder(view);
    }

    @Override
    public void bindView(IListAdapter iListAdapter, ViewHolder holder, int i, PostCommentModel showCase) {
        // The row position is dropped because no callback here reports it.
        holder.bindData(showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter iListAdapter) {
        return R.layout.item_comm_post_comment;
    }


    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private ImageView head;
        private TextView user_name;
        private TextView content;

        ViewHolder(View rootView) {
            super(rootView);
            head = (ImageView) rootView.findViewById(R.id.head);
            user_name = (TextView) rootView.findViewById(R.id.user_name);
            content = (TextView) rootView.findViewById(R.id.content);

        }


        public void bindData(final PostCommentModel postModel) {
            // The avatar is loaded and cropped by ImageLoader. The click listener is replaced on
            // every bind, so a reused holder opens the member of the row bound last, captured
            // through the final parameter.
            ImageLoader.loadAndCrop(postModel.getHeaderImgUrl(), head);
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    CommPersonalHomepageActivity.launch(v.getContext(), postModel.getMemberId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            user_name.setText(postModel.getNickName());
            // Content goes through EmotionsManager so emotion codes display as emotions rather
            // than raw text.
            content.setText(EmotionsManager.getInstance().getEmotions(postModel.getContent()));

        }

    }


}
