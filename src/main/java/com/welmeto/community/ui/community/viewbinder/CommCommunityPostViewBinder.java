/*
 * Binds one CommunityPostModel into a RecyclerView row of the community feed. The adapter calls
 * getItemTypeId for the row layout, provideViewHolder to wrap an inflated row, and bindView, which
 * hands the model to ViewHolder.bindData. bindData fills the post section from the model's
 * PostModel and a one-comment preview from its comment list. It also wires clicks that open the
 * post details screen, open the author's or commenter's homepage, or send a like. Holders are
 * reused for other posts, so the grid, the like button's look and the comment preview are set
 * explicitly on each branch that touches them.
 */
package com.welmeto.community.ui.community.viewbinder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.CommunityPostModel;
import com.welmeto.community.model.PostComment;
import com.welmeto.community.model.PostCommentModel;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.model.PostModel;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;
import com.welmeto.community.ui.post.CommPostDetailsActionbarActivity;
import com.welmeto.community.utils.CommLikeSharedUtils;
import com.welmeto.community.utils.CommUtils;
import com.welmeto.community.utils.HttpUtils;
import com.welmeto.community.widget.view.CommButton;
import com.welmeto.community.widget.view.CommSquqreGridView;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.xsq.utils.EmotionsManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 公共交友帖子
 */

public class CommCommunityPostViewBinder extends RecyclerViewBinder<CommunityPostModel, CommCommunityPostViewBinder.ViewHolder> {

    /**
     * Activity used to launch the details screen and passed to CommUtils.isCanOperatio before a
     * like request is sent.
     */
    private Activity activity;

    public CommCommunityPostViewBinder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder holder, int position, CommunityPostModel showCase) {
        holder.bindData(position, showCase);
    }

    /**
     * The row layout resource doubles as this binder's item type id, so rows from this binder
     * always inflate item_comm_community_post.
     */
    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_community_post;
    }

    /**
     * Looks up every child view once at construction, so bindData only sets values on cached
     * references.
     */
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

        private View comment_line;
        private View comment_layout;
        private ImageView comment_head;
        private TextView comment_info;

        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            head = (ImageView) itemView.findViewById(R.id.head);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            time = (TextView) itemView.findViewById(R.id.time);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);

            squqreGridView = (CommSquqreGridView) itemView.findViewById(R.id.ict_sgv);

            like = (CommButton) itemView.findViewById(R.id.like);
            comment = (CommButton) itemView.findViewById(R.id.comment);

            comment_line = itemView.findViewById(R.id.comment_line);
            comment_layout = itemView.findViewById(R.id.comment_layout);
            comment_head = (ImageView) itemView.findViewById(R.id.comment_head);
            comment_info = (TextView) itemView.findViewById(R.id.comment_info);
        }

        /**
         * The two sections are independent. A null post skips the post section entirely, while the
         * comment section is always evaluated and hidden when there is nothing to show.
         */
        public void bindData(int position, CommunityPostModel communityPostModel) {

            /**
             * 检测 community
             */
            final PostModel post = communityPostModel.getPost();
            if (post != null) {

                // The whole row opens the details screen. Each click builds a fresh
                // PostDetailsModel filled by copy(post) rather than passing the feed model itself.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        PostDetailsModel detailsModel = new PostDetailsModel();
                        detailsModel.copy(post);
                        CommPostDetailsActionbarActivity.launch(activity, detailsModel);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                ImageLoader.loadAndCrop(post.getHeaderImgUrl(), head);
                // The avatar has its own listener, so a tap on it opens the author's homepage by
                // memberId instead of triggering the row's details click.
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        CommPersonalHomepageActivity.launch(v.getContext(), post.getMemberId());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                userName.setText(post.getNickName());
                time.setText(TimeUtils.getTime(post.getPostDate(), "yyyy.MM.dd"));
                title.setText(post.getTitle());
                content.setText(EmotionsManager.getInstance().getEmotions(post.getMsg()));
                comment.setText(post.getComNum());
                // Concatenating with an empty string selects the String overload of setText; an
                // int argument would instead be read as a string resource id.
                like.setText(post.getLikeNum() + "");
                // Liked state comes from CommLikeSharedUtils.isLike keyed by postId, not from a
                // field of PostModel.
                if (CommLikeSharedUtils.isLike(like.getContext(), post.getPostId())) {
                    like.setTextColor(like.getResources().getColor(R.color.comm_orange));
                    like.setIcon(like.getResources().getDrawable(R.drawable.icon_comm_heart));
                    // A disabled view does not deliver clicks, so a listener left over from an
                    // earlier bind of this holder cannot fire for a post already marked as liked.
                    like.setEnabled(false);
                } else {
                    // Reset here because a recycled row may show an earlier liked post's colour,
                    // heart and disabled state.
                    like.setTextColor(like.getResources().getColor(R.color.comm_hint_text_color));
                    like.setIcon(like.getResources().getDrawable(R.drawable.icon_comm_heart_n));
                    like.setEnabled(true);
                    // A new listener is attached on every bind so the click always uses this row's
                    // post, not one captured when the holder showed a different item.
                    like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // The like request is sent only when CommUtils.isCanOperatio returns
                            // true for the activity; otherwise the click does nothing here.
                            if (CommUtils.isCanOperatio(activity)) {
                                HttpUtils.addLike(like, post.getLikeNum(), post.getPostId());
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                List<String> picList = post.getImgList();
                // The grid is shown only for a non-null, non-empty image list. Hiding it otherwise
                // keeps a recycled row from showing another post's pictures.
                if (picList != null && !picList.isEmpty()) {
                    squqreGridView.setData(picList);
                    squqreGridView.setVisibility(View.VISIBLE);
                } else {
                    squqreGridView.setVisibility(View.GONE);
                }
            }

            /**
             * 检测 commentList
             */
            PostComment postComment = communityPostModel.getComList();
            if (postComment != null) {
                List<PostCommentModel> postCommentModels = postComment.getList();
                if (postCommentModels != null && !postCommentModels.isEmpty()) {
                    // Only the first comment in the list is previewed, even when more are present.
                    final PostCommentModel postCommentModel = postCommentModels.get(0);

                    ImageLoader.loadAndCrop(postCommentModel.getHeaderImgUrl(), comment_head);
                    comment_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            CommPersonalHomepageActivity.launch(v.getContext(), postCommentModel.getMemberId());
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    String commContent = postCommentModel.getContent();
                    // Nickname and content are joined with a colon before emotion conversion, e.g.
                    // nickname A and content hi give A:hi.
                    String info = postCommentModel.getNickName() + ":" + commContent;
                    comment_info.setText(EmotionsManager.getInstance().getEmotions(info));
                    comment_layout.setVisibility(View.VISIBLE);
                    comment_line.setVisibility(View.VISIBLE);
                } else {
                    comment_layout.setVisibility(View.GONE);
                    comment_line.setVisibility(View.GONE);
                }
            } else {
                comment_layout.setVisibility(View.GONE);
                comment_line.setVisibility(View.GONE);
            }
        }
    }
}
