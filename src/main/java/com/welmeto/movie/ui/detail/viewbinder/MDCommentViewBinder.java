/*
 * Renders one movie comment row: avatar, nickname, post date, title, text with emotions applied,
 * reply and like counts, liked state and an optional picture grid. A click on the row and a click
 * on like go to the OnItemCilckListener given to the constructor; a click on the avatar opens the
 * poster's personal homepage directly. Each click handler wraps its work between the trace
 * engine's enter and exit calls. The liked look comes from MovieLikeSharedUtils keyed by comment
 * id, not from the model.
 */
package com.welmeto.movie.ui.detail.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;
import com.welmeto.community.widget.view.CommButton;
import com.welmeto.community.widget.view.CommSquqreGridView;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.movie.model.MovieCommentModel;
import com.welmeto.movie.utils.MovieLikeSharedUtils;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.xsq.utils.EmotionsManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class MDCommentViewBinder extends RecyclerViewBinder<MovieCommentModel, MDCommentViewBinder.ViewHolder> {

    /**
     * Called without a null check from the row and like clicks, so it must be non-null.
     */
    private OnItemCilckListener mListener;

    public MDCommentViewBinder(OnItemCilckListener l) {
        mListener = l;
    }

    @Override
    public MDCommentViewBinder.ViewHolder provideViewHolder(View view) {
        return new MDCommentViewBinder.ViewHolder(view);
    }

    @Override
    public void bindView(IListAdapter iListAdapter, MDCommentViewBinder.ViewHolder holder, int i, MovieCommentModel showCase) {
        holder.bindData(i, showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter iListAdapter) {
        return R.layout.item_movie_detail_comment;
    }

    /**
     * onCilck receives the whole comment; onLike receives the like button itself so the receiver
     * can restyle it, along with the comment id and its count at bind time.
     */
    public interface OnItemCilckListener{
        void onCilck(MovieCommentModel model);
        void onLike(CommButton button, String commentId, int likeNum);
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {

        private View rootView;
        private ImageView head;
        private TextView userName;
        private TextView time;
        private TextView title;
        private TextView content;
        private CommSquqreGridView squqreGridView;
        private CommButton like;
        private CommButton comment;

        /**
         * Views are looked up once per holder and reused each time a recycled row is bound.
         */
        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            head = (ImageView) rootView.findViewById(R.id.head);
            userName = (TextView) rootView.findViewById(R.id.user_name);
            time = (TextView) rootView.findViewById(R.id.time);
            title = (TextView) rootView.findViewById(R.id.title);
            content = (TextView) rootView.findViewById(R.id.content);
            squqreGridView = (CommSquqreGridView) rootView.findViewById(R.id.ict_sgv);
            like = (CommButton) rootView.findViewById(R.id.like);
            comment = (CommButton) rootView.findViewById(R.id.comment);
        }

        public void bindData(int position, MovieCommentModel data) {

            // Listeners are set again on every bind so a recycled row's clicks refer to the
            // comment now shown.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Enter and exit calls bracket the dispatch, so each click is reported to the
                    // trace engine.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    mListener.onCilck(data);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            //头像
            ImageLoader.loadAndCrop(data.getImgUrl(),head);
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    CommPersonalHomepageActivity.launch(view.getContext(),data.getMemberId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            //用户名
            userName.setText(data.getNickName());
            //发布时间
            time.setText(TimeUtils.getTime(data.getPostDate(),"yyyy.MM.dd"));
            //标题
            title.setText(data.getcTitle());
            //内容
            content.setText(EmotionsManager.getInstance().getEmotions(data.getcContent()));
            //评论数
            comment.setText(data.getReplyNum());
            //点赞数
            like.setText("" + data.getLikeNum());
            //是否点赞
            if(MovieLikeSharedUtils.isLike(like.getContext(), data.getCommentId())){
                like.setTextColor(like.getResources().getColor(R.color.comm_orange));
                like.setIcon(like.getResources().getDrawable(R.drawable.icon_comm_heart));
            }else {
                like.setTextColor(like.getResources().getColor(R.color.comm_hint_text_color));
                like.setIcon(like.getResources().getDrawable(R.drawable.icon_comm_heart_n));
            }

            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    mListener.onLike(like,data.getCommentId(),data.getLikeNum());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            //图片
            List<String> picList = data.getImgList();
            // The grid is hidden when there are no pictures so a recycled row doesn't show an
            // earlier comment's images.
            if(picList != null && !picList.isEmpty()){
                squqreGridView.setData(picList);
                squqreGridView.setVisibility(View.VISIBLE);
            }else {
                squqreGridView.setVisibility(View.GONE);
            }

        }
    }
}
