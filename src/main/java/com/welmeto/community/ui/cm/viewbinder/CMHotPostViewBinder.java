/*
 * Binds one hot-post card in a recycler list: the author's avatar, nickname, date, title and
 * emoji-processed body, the like and comment counts, an image grid, a preview of the first comment
 * and the circle the post belongs to. The outer binder supplies the layout id and creates holders,
 * and bindView hands each CMHotPostModel to ViewHolder.bindData, which reads the post, comment
 * list and circle info independently. Taps on the card, avatars, like button and circle block open
 * post details, a personal homepage or a sub-community screen, using the Activity given to the
 * constructor. Because holders are recycled, the like button, image grid, comment preview and
 * circle block are reset on every bind.
 */
package com.welmeto.community.ui.cm.viewbinder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.PostComment;
import com.welmeto.community.model.PostCommentModel;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.model.PostModel;
import com.welmeto.community.ui.activity.model.CommunityModel;
import com.welmeto.community.ui.cm.model.CMHotPostModel;
import com.welmeto.community.ui.community.CommSubCommunityActivity;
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

import java.util.List;

public class CMHotPostViewBinder extends RecyclerViewBinder<CMHotPostModel, CMHotPostViewBinder.ViewHolder> {
    /**
     * Host activity used to launch post details and passed to the permission check before a like
     * is sent.
     */
    private Activity activity;

    public CMHotPostViewBinder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public CMHotPostViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new CMHotPostViewBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, CMHotPostViewBinder.ViewHolder holder, int position, CMHotPostModel showCase) {
        holder.bindData(showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        // Returns the layout resource id as the item type id, which ties this binder to
        // item_comm_main_hot_post.
        return R.layout.item_comm_main_hot_post;
    }


    /**
     * Looks up the card's child views once per inflated row, so each later bind only sets data and
     * listeners.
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
        private View in_layout;
        private ImageView in_head;
        private TextView in_title;

        ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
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
            in_layout = itemView.findViewById(R.id.in_layout);
            in_head = (ImageView) itemView.findViewById(R.id.in_head);
            in_title = (TextView) itemView.findViewById(R.id.in_title);

        }

        /**
         * Fills the card from one CMHotPostModel. When getPost returns null the whole post section
         * is skipped, but the comment preview and circle block are still handled.
         */
        public void bindData(CMHotPostModel showCase) {
            final PostModel post = showCase.getPost();
            if (post != null) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The post is copied into a new PostDetailsModel at click time, so the
                        // details screen gets the post that was bound when this listener was set.
                        PostDetailsModel model = new PostDetailsModel();
                        model.copy(post);
                        CommPostDetailsActionbarActivity.launch(activity, model);
                    }
                });
                ImageLoader.loadAndCrop(post.getHeaderImgUrl(), head);
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommPersonalHomepageActivity.launch(v.getContext(),post.getMemberId());
                    }
                });

                userName.setText(post.getNickName());
                // Formats the post date with the dotted year.month.day pattern.
                time.setText(TimeUtils.getTime(post.getPostDate(), "yyyy.MM.dd"));
                title.setText(post.getTitle());
                content.setText(EmotionsManager.getInstance().getEmotions(post.getMsg()));

                // Concatenating with an empty string turns the count into a String, so the
                // CharSequence overload of setText is used and not one that takes a resource id.
                like.setText("" + post.getLikeNum());
                comment.setText(post.getComNum());


                // A post already liked on this device shows the orange heart and is disabled, so a
                // second like cannot be sent. Otherwise the grey heart comes back and the button is
                // re-enabled, because this holder may have been bound to a liked post before.
                if (CommLikeSharedUtils.isLike(like.getContext(), post.getPostId())) {
                    like.setTextColor(like.getResources().getColor(R.color.comm_orange));
                    like.setIcon(like.getResources().getDrawable(R.drawable.icon_comm_heart));
                    like.setEnabled(false);
                } else {
                    like.setTextColor(like.getResources().getColor(R.color.comm_hint_text_color));
                    like.setIcon(like.getResources().getDrawable(R.drawable.icon_comm_heart_n));
                    like.setEnabled(true);
                    like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The like request is sent only when CommUtils.isCanOperatio returns
                            // true for the host activity. It receives the button, the post's
                            // current like count and the post id.
                            if (CommUtils.isCanOperatio(activity)) {
                                HttpUtils.addLike(like, post.getLikeNum(), post.getPostId());
                            }
                        }
                    });
                }
                // The grid is shown only for a non-null, non-empty image list and is set to GONE
                // otherwise, so a recycled row never keeps the images of an earlier post.
                List<String> picList = post.getImgList();
                if (picList != null && !picList.isEmpty()) {
                    squqreGridView.setData(picList);
                    squqreGridView.setVisibility(View.VISIBLE);
                } else {
                    squqreGridView.setVisibility(View.GONE);
                }

            }
            // Only the first comment in the list is previewed, and its author's avatar opens that
            // author's homepage.
            PostComment comment = showCase.getComList();
            if (comment != null) {
                List<PostCommentModel> list = comment.getList();

                if (list != null && !list.isEmpty()) {
                    final PostCommentModel postCommentModel = list.get(0);
                    ImageLoader.loadAndCrop(postCommentModel.getHeaderImgUrl(), comment_head);
                    comment_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommPersonalHomepageActivity.launch(v.getContext(),postCommentModel.getMemberId());
                        }
                    });
                    // The preview text joins the nickname and the content with a colon, then goes
                    // through the same EmotionsManager call as the post body.
                    String info=postCommentModel.getNickName()+":"+postCommentModel.getContent();

                    comment_info.setText(EmotionsManager.getInstance().getEmotions(info));
                    comment_layout.setVisibility(View.VISIBLE);
                    comment_line.setVisibility(View.VISIBLE);
                } else {
                    // An empty or null list, or a null PostComment, hides both the preview and its
                    // divider line.
                    comment_layout.setVisibility(View.GONE);
                    comment_line.setVisibility(View.GONE);
                }
            } else {
                comment_layout.setVisibility(View.GONE);
                comment_line.setVisibility(View.GONE);
            }

            // The circle block opens the sub-community screen for this circle id. With no circle
            // info, the listener, title and image are cleared so a recycled row shows nothing from
            // a previous item.
            final CommunityModel communityModel = showCase.getCirclrInfo();
            if (communityModel != null) {
                in_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommSubCommunityActivity.launch(v.getContext(), communityModel.getCircleId());
                    }
                });
                ImageLoader.loadAndCrop(communityModel.getCircleImgUrl(), in_head);
                in_title.setText(communityModel.getCircleName());
            } else {
                in_layout.setOnClickListener(null);
                in_title.setText(null);
                in_head.setImageDrawable(null);
            }
        }
    }
}
