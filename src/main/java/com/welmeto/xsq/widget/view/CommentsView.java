/*
 * Renders one comment row: avatar, name, date, city, title, content with emotions expanded, a star
 * rating, like and reply counts and an optional image strip. setData binds a CommentModel and
 * installs the click handlers. Like state is kept in a local table keyed by user token and comment
 * id; a like click updates that table, may call the thumbs-up endpoint, and then posts an
 * UpdateCommentEvent. Reply clicks depend on setCanReply, on login and on the user having a
 * non-default avatar before the reply screen opens.
 */
package com.welmeto.xsq.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.bbs.post.PostReplyActivity;
import com.welmeto.xsq.db.bean.Iyou_Like;
import com.welmeto.xsq.db.dao.Iyou_LikeDao;
import com.welmeto.xsq.db.utils.DbHandler;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.buy.CommentModel;
import com.welmeto.xsq.model.eventbus.UpdateCommentEvent;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.EmotionsManager;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.img.ImageListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * 所有评论的条目View
 */
public class CommentsView extends LinearLayout {

    private SimpleDraweeView sdvAvatar;
    private TextView tvUserName;
    private TextView tvDate;
    private TextView tvCity;
    private TextView tvTitle;
    private TextView tvContent;
    private FontSizeTextView tvScore;
    private TextView tvLike;
    private TextView tvComments;
    private ImageListView imgListView;

    private View rootView;
    private RatingBarView rating;
    private View lineBottom;
    private Iyou_LikeDao dao;
    /**
     * Gates the reply click; setCanReply also makes the rating clickable or not.
     */
    private boolean canReply = true;

    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here.
     */
    private int txtRed = getContext().getResources().getColor(R.color.color_b06);
    private int txtWhite = getContext().getResources().getColor(R.color.color_c03);

    private Drawable drawableRed = getResources().getDrawable(R.drawable.icon_like_red);
    private Drawable drawableWhite = getResources().getDrawable(R.drawable.icon_like);

    public CommentsView(Context context) {
        this(context, null);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setCompoundDrawables draws drawables at their own bounds, so each like icon is sized to
        // its minimum width and height here once.
        drawableRed.setBounds(0, 0, drawableRed.getMinimumWidth(), drawableRed.getMinimumHeight());
        drawableWhite.setBounds(0, 0, drawableWhite.getMinimumWidth(), drawableWhite.getMinimumHeight());
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_comments_view, this);
        // Table of per-user like records, queried on every bind and on every like click.
        dao = DbHandler.getDaoSession().getIyou_LikeDao();
        findView();
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
        rating.setClickable(canReply);
    }

    private void findView() {
        sdvAvatar = (SimpleDraweeView) rootView.findViewById(R.id.sdv_avatar);
        tvUserName = (TextView) rootView.findViewById(R.id.tv_username);
        tvDate = (TextView) rootView.findViewById(com.shao.myrecycleview.R.id.tv_date);
        tvCity = (TextView) rootView.findViewById(R.id.tv_city);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        tvScore = (FontSizeTextView) rootView.findViewById(R.id.tv_score);
        tvLike = (TextView) rootView.findViewById(R.id.tv_like);
        tvComments = (TextView) rootView.findViewById(R.id.tv_comments);
        imgListView = (ImageListView) rootView.findViewById(R.id.img_list);
        rating = (RatingBarView) rootView.findViewById(R.id.rating);
        rating.setClickable(false);
        lineBottom = rootView.findViewById(R.id.line_bottom);
    }

    /**
     * isChange asks for the displayed like count to be adjusted against the stored like state; the
     * server count in item is not modified.
     */
    public void setData(final CommentModel item, boolean isChange) {
        // 头像
        sdvAvatar.setImageURI(Uri.parse(item.getHeaderImgUrl()));
        // 用户名
        tvUserName.setText(item.getName());
        // 日期
        tvDate.setText(item.getDataTime());
        // 城市
        tvCity.setVisibility(item.getCity().isEmpty() ? View.GONE : View.VISIBLE);
        // getCity must not return null, since isEmpty is called on it.
        tvCity.setText(item.getCity());
        // 标题
        tvTitle.setText(item.getTitle());
        // 内容
        tvContent.setText(EmotionsManager.getInstance().getEmotions(item.getContent()));
        // 评分
        rating.setStar(Float.parseFloat(item.getCommentLevel()) / 2.0f);
        // The level is on a ten-point scale shown as five stars, e.g. "8" gives 4.0 stars and the
        // text "8.0"; a non-numeric level throws NumberFormatException.
        tvScore.setTextSize(29, 17);
        tvScore.setText(String.valueOf(Float.parseFloat(item.getCommentLevel())));
        // 点赞
        tvLike.setText(item.getLikeCount());
        if (ApiToken.getInstance().isLogin()) {
            // The query matches only rows for this user and comment that are marked liked;
            // unique() returns null when there is no such row.
            Iyou_Like like = dao.queryBuilder().where(Iyou_LikeDao.Properties.UserToken.eq(ApiToken.getInstance().getToken()),
                    Iyou_LikeDao.Properties.CommentId.eq(item.getCommentId()), Iyou_LikeDao.Properties.IsReply.eq(true)).unique();
            if (like != null) {
                setLikeDrawable(true);
                if (isChange) {
                    if (like.getIsReply()) {
                        // With isChange, a liked comment shows one more than the server count,
                        // e.g. "5" becomes "6".
                        tvLike.setText(isChange ? String.valueOf(Integer.parseInt(item.getLikeCount()) + 1) : item.getLikeCount());
                    } else {
                        tvLike.setText(isChange ? String.valueOf(Integer.parseInt(item.getLikeCount()) - 1) : item.getLikeCount());
                    }
                }
            } else {
                setLikeDrawable(false);
            }
        } else {
            setLikeDrawable(false);
        }
        // 跟帖 - 评论
        tvComments.setText(item.getCommentCount());

        //图片
        String imgList = item.getImgList();
        // A comma-separated string becomes several images, e.g. "a.jpg,b.jpg" gives two and
        // "a.jpg" gives one; a null or empty string hides the strip.
        if (imgList != null && !imgList.isEmpty()) {
            imgListView.setVisibility(View.VISIBLE);
            List<String> imgArray = new ArrayList<String>();
            if (imgList.contains(",")) {
                String[] imgs = imgList.split(",");
                // Arrays.asList returns a fixed-size list backed by the split array.
                imgArray = Arrays.asList(imgs);
            } else {
                imgArray.add(imgList);
            }
            imgListView.setDatas(imgArray);
        } else {
            imgListView.setVisibility(View.GONE);
        }

        tvComments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (canReply) {
                    if (ApiToken.getInstance().isLogin()) {
                        Member member = CacheManager.getInstance().getCacheMember();
                        String avatar;
                        if (member != null) {
                            avatar = member.getAvatar();
                        } else {
                            avatar = "";
                        }
                        // 默认头像
                        if (TextUtils.isEmpty(avatar) ||
                                avatar.contains("/upload/app/memHeader/default.png")) {
                            // Requires the view's context to be an Activity because of the cast.
                            XsqUtils.getMemberInfo(member, (Activity) getContext());
                        } else {
                            // Copies the displayed like count into the model so the reply screen
                            // opens with the count shown in this row.
                            item.setLikeCount(tvLike.getText().toString());
                            PostReplyActivity.startActivity(v.getContext(), item);
                        }
                    } else {
                        GotoManger.getInstance().GotoLoginActivity((Activity) getContext());
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tvLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (ApiToken.getInstance().isLogin()) {
                    // This query has no liked filter, so it finds the user's row in either state.
                    Iyou_Like like = dao.queryBuilder().where(Iyou_LikeDao.Properties.UserToken.eq(ApiToken.getInstance().getToken()),
                            Iyou_LikeDao.Properties.CommentId.eq(item.getCommentId())).unique();
                    if (like != null) {
                        if (like.getIsReply()) {
                            // Unliking changes only the local row and the label; no request is
                            // sent for it.
                            like.setIsReply(false);
                            dao.update(like);
                            setLikeDrawable(false);
                            setLikeText(false);
                        } else {
                            // For an existing row that is not liked, the request is started and
                            // the row is marked liked right away; the icon and count change only
                            // when the request succeeds.
                            actThumbUpComments(item);
                            like.setIsReply(true);
                            dao.update(like);
                        }
                    } else {
                        actThumbUpComments(item);
                        Iyou_Like newlike = new Iyou_Like(ApiToken.getInstance().getToken(), item.getCommentId(), true);
                        // First like for this comment: a new row marked liked is inserted.
                        dao.insert(newlike);
                    }
                    // Posted once the local row is written, before the request result arrives,
                    // tagged with the simple class name of the hosting context.
                    EventBus.getDefault().post(new UpdateCommentEvent(getContext().getClass().getSimpleName()));
                } else {
                    GotoManger.getInstance().GotoLoginActivity((Activity) getContext());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        postInvalidate();
    }

    /**
     * 点赞评论
     */
    private void actThumbUpComments(final CommentModel item) {
        Call<BaseModel> call = Request.getInstance().getApi().actThumbUpComments(item.getCommentId());
        // Success turns the icon red and adds one to the shown count; failure logs and shows a
        // toast.
        Request.getInstance().request(303, call, new LoadingCallback<BaseModel>(getContext(), true) {
            @Override
            public void onSuccess(BaseModel response) {
                setLikeDrawable(true);
                setLikeText(true);
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.ACT_THUMB_UP_COMMENTS", t.getRawMessage());
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    private void setLikeDrawable(boolean isLike) {
        tvLike.setCompoundDrawables(isLike ? drawableRed : drawableWhite, null, null, null);
    }

    private void setLikeText(boolean isLike) {
        // The label must hold an integer after trimming, e.g. "12" becomes "13" when liked and
        // "11" when unliked; the text colour switches to match.
        tvLike.setText(isLike ? String.valueOf(Integer.parseInt(tvLike.getText().toString().trim()) + 1) : String.valueOf(Integer.parseInt(tvLike.getText().toString().trim()) - 1));
        tvLike.setTextColor(isLike ? txtRed : txtWhite);
    }

    public void setShowAll() {
        tvContent.setMaxLines(3);
    }

    public void showBottomLine(boolean isShow) {
        lineBottom.setVisibility(isShow ? VISIBLE : GONE);
    }
}
