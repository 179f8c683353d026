/*
 * Binds one reply to a movie comment into the item_comm_post_comment row. Each row shows the
 * replier's avatar, nickname and reply text. Tapping the avatar opens that member's personal
 * homepage. bindView passes the model straight to the holder, which does all of the view work.
 */
package com.welmeto.movie.ui.comment.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.movie.model.MovieCommentReplyModel;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.xsq.utils.EmotionsManager;

public class MovieCommentReplyItemViewBinder extends RecyclerViewBinder<MovieCommentReplyModel, MovieCommentReplyItemViewBinder.ViewHolder> {


    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder holder, int position, MovieCommentReplyModel showCase) {
        holder.bindData(showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_post_comment;
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder{
        private ImageView head;
        private TextView user_name;
        private TextView content;

        /**
         * Looks up the avatar, name and content views once per row view, so binding only sets
         * values.
         */
        ViewHolder(View v) {
            super(v);
            head=(ImageView) v.findViewById(R.id.head);
            user_name=(TextView) v.findViewById(R.id.user_name);
            content=(TextView) v.findViewById(R.id.content);

        }

        public void bindData(final MovieCommentReplyModel postModel) {
            // Loads the avatar from the reply's image URL through ImageLoader.loadAndCrop.
            ImageLoader.loadAndCrop(postModel.getImgUrl(), head);
            // The listener is set again on each bind because the row may be recycled. Setting it
            // again makes the tap open the homepage of the member whose reply is currently shown.
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommPersonalHomepageActivity.launch(v.getContext(), postModel.getMemberId());
                }
            });
            user_name.setText(postModel.getNickName());
            // The reply text is passed through EmotionsManager.getEmotions first, and its result
            // is what the view displays, not the raw string.
            content.setText(EmotionsManager.getInstance().getEmotions(postModel.getrContent()));
        }
    }
}
