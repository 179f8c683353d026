/*
 * Post detail screen: onCreate shows whatever the passed model already holds, then fires three
 * independent requests for the details, the first comment page and the related posts. Each
 * request, and the send request, is kept in its own Call field so onDestroy can cancel it.
 * bindDetails fills the header views and can run twice, once with the passed model and again with
 * the fetched one. Comments are paged through the footer wrapper, whose reach-footer callback
 * calls getComments again, and a sent comment resets paging and reloads from page 1.
 */
package com.welmeto.community.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.model.PostComment;
import com.welmeto.community.model.PostCommentModel;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;
import com.welmeto.community.ui.post.model.PostRelevantModel;
import com.welmeto.community.ui.post.viewbinder.PostCommentItemViewBinder;
import com.welmeto.community.ui.post.viewbinder.PostRelevantItemViewBinder;
import com.welmeto.community.utils.CommLikeSharedUtils;
import com.welmeto.community.utils.CommUtils;
import com.welmeto.community.utils.HttpUtils;
import com.welmeto.community.widget.view.CommButton;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.viewbinder.LoadMoreFooterViewBinder;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 帖子详情：作者、标题、正文、图片、点赞；评论（每页 10 条）、相关帖子和发表评论。
 * 传入的模型可以只带 postId，详情由 postDetails 取回。评论成功后结果为 RESULT_OK。
 */
public class CommPostDetailsActionbarActivity extends ActionBarActivity implements FooterLoadMoreAdapterWrapper.OnReachFooterListener {
    /**
     * Page size for comments, and also the count asked for in the related-post request.
     */
    private static final int ROWS = 10;
    private PostDetailsModel model;
    private String postId;
    /**
     * Next comment page to request, which advances only after a non-empty page.
     */
    private int commentPage = 1;
    private Call detailsCall, commentCall, relevantCall, sendCall;

    private ImageView head;
    private TextView userName, time, title, content, commentNum;
    private LinearLayout pics;
    private CommButton like;
    private EditText input;
    private RecyclerView commentList, relevantList;
    private FooterLoadMoreAdapterWrapper commentAdapter;
    private RecyclerViewAdapter relevantAdapter;
    private List<PostCommentModel> comments = new ArrayList<>();

    public static void launch(Context context, PostDetailsModel model) {
        context.startActivity(new Intent(context, CommPostDetailsActionbarActivity.class)
                .putExtra(PostDetailsModel.class.getSimpleName(), model));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_post_details);
        mActionBar.setActionBarTitle("帖子详情");
        mActionBar.addBackActionButton();
        // The extra key is the simple class name, the same key that launch writes.
        model = (PostDetailsModel) getIntent().getSerializableExtra(PostDetailsModel.class.getSimpleName());
        postId = model == null ? null : model.getPostId();
        // Without a postId the screen returns before any view is looked up or any request is made,
        // leaving the layout empty.
        if (TextUtils.isEmpty(postId)) {
            ToastUtils.toast("找不到postId");
            return;
        }
        initView();
        // Binding the passed model first shows its fields at once, and getDetails later rebinds
        // them with the full record.
        bindDetails(model);
        getDetails();
        getComments();
        getRelevant();
    }

    private void initView() {
        head = (ImageView) findViewById(R.id.head);
        userName = (TextView) findViewById(R.id.user_name);
        time = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        pics = (LinearLayout) findViewById(R.id.pics);
        like = (CommButton) findViewById(R.id.like);
        commentNum = (TextView) findViewById(R.id.comment_num);
        input = (EditText) findViewById(R.id.input);

        commentList = (RecyclerView) findViewById(R.id.comment_list);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off for the comment list, so it does not take part in nested
        // scrolling with the enclosing layout.
        commentList.setNestedScrollingEnabled(false);
        // Every comment row uses the same item layout, whatever its position or data.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter.Builder<>()
                .addItemType(new PostCommentItemViewBinder())
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        return R.layout.item_comm_post_comment;
                    }
                });
        // The wrapper reports reaching the footer to this activity through onToLoadMore, and its
        // footer is sized to ROWS.
        commentAdapter = adapter.getFooterLoadMoreAdapterWrapper(commentList, this);
        commentAdapter.setLoadMoreFooter(new LoadMoreFooterViewBinder(ROWS));
        commentList.setAdapter(commentAdapter);

        relevantList = (RecyclerView) findViewById(R.id.relevant_list);
        relevantList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relevantAdapter = new RecyclerViewAdapter.Builder<>()
                .addItemType(new PostRelevantItemViewBinder())
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        return R.layout.item_comm_post_relevant;
                    }
                });
        relevantList.setAdapter(relevantAdapter);

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    /**
     * Null input is ignored, and the head click opens the author's homepage only when a memberId
     * is present.
     */
    private void bindDetails(final PostDetailsModel data) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getHeaderImgUrl())) {
            ImageLoader.loadAndCrop(data.getHeaderImgUrl(), head);
        }
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getMemberId())) {
                    CommPersonalHomepageActivity.launch(v.getContext(), data.getMemberId());
                }
            }
        });
        userName.setText(data.getNickName());
        // A postDate of 0 or less leaves the time empty instead of formatting it.
        time.setText(data.getPostDate() > 0 ? TimeUtils.getTime(data.getPostDate(), "yyyy.MM.dd") : "");
        title.setText(data.getTitle());
        content.setText(data.getContent());
        // Old images are removed first because bindDetails runs again after getDetails, which
        // would otherwise add them twice.
        pics.removeAllViews();
        List<String> picList = data.getPicList();
        if (picList != null) {
            for (String url : picList) {
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10 is in pixels, as LayoutParams margins are.
                lp.topMargin = 10;
                pics.addView(iv, lp);
                ImageLoader.loadAndFit(url, iv);
            }
        }
        // The count is captured for the click listener, which hands it to HttpUtils.addLike
        // together with the button and postId.
        final int likeNum = data.getLikeNum();
        like.setText(likeNum + "");
        // A post already recorded as liked by CommLikeSharedUtils is shown highlighted and its
        // button disabled, so it cannot be liked again from here.
        if (CommLikeSharedUtils.isLike(this, postId)) {
            like.setTextColor(getResources().getColor(R.color.comm_orange));
            like.setIcon(getResources().getDrawable(R.drawable.icon_comm_heart));
            like.setEnabled(false);
        } else {
            like.setEnabled(true);
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommUtils.isCanOperatio(CommPostDetailsActionbarActivity.this)) {
                        HttpUtils.addLike(like, likeNum, postId);
                    }
                }
            });
        }
    }

    private void getDetails() {
        detailsCall = Request.getInstance().getCommApi().postDetails(postId);
        Request.getInstance().requestComm(detailsCall, new LoadingCallback<BaseModel<PostDetailsModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<PostDetailsModel> response) {
                // A null data field keeps the model that was bound before.
                if (response.getData() != null) {
                    model = response.getData();
                    bindDetails(model);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    private void getComments() {
        // Page and size go out as strings, for example page "2" and size "10".
        commentCall = Request.getInstance().getCommApi().getPostComment(commentPage + "", ROWS + "", postId);
        Request.getInstance().requestComm(commentCall, new LoadingCallback<BaseModel<PostComment>>() {
            @Override
            public void onSuccess(BaseModel<PostComment> response) {
                PostComment data = response.getData();
                List<PostCommentModel> list = data == null ? null : data.getList();
                if (data != null) {
                    // The comment count comes from the response's total, not from the number of
                    // rows loaded.
                    commentNum.setText("评论 " + data.getComNum());
                }
                if (list != null && !list.isEmpty()) {
                    comments.addAll(list);
                    // The adapter is refreshed with the whole accumulated list, not only with the
                    // new rows.
                    commentAdapter.refresh(comments);
                    commentPage++;
                    // A short page sets footer status 313 and a full one sets 501, so 7 rows gives
                    // 313 and 10 gives 501. An empty page or a failure also sets 313.
                    commentAdapter.setFooterStatus(list.size() < ROWS ? 313 : 501);
                } else {
                    commentAdapter.setFooterStatus(313);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                commentAdapter.setFooterStatus(313);
            }
        });
    }

    private void getRelevant() {
        // Related posts always use page "1" and are never paged further.
        relevantCall = Request.getInstance().getCommApi().getPostRelevant("1", ROWS + "", postId);
        Request.getInstance().requestComm(relevantCall, new LoadingCallback<BaseModel<List<PostRelevantModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<PostRelevantModel>> response) {
                List<PostRelevantModel> list = response.getData();
                // The title and list are made visible only when some related posts come back, and
                // a failure leaves them as they are.
                if (list != null && !list.isEmpty()) {
                    findViewById(R.id.relevant_title).setVisibility(View.VISIBLE);
                    relevantList.setVisibility(View.VISIBLE);
                    relevantAdapter.refresh(list);
                }
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    private void sendComment() {
        final String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.toast("请输入评论内容");
            return;
        }
        // The empty check runs before CommUtils.isCanOperatio, so blank input gets its own message
        // first.
        if (!CommUtils.isCanOperatio(this)) {
            return;
        }
        sendCall = Request.getInstance().getCommApi().addPostComment(postId, text);
        Request.getInstance().requestComm(sendCall, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                input.setText("");
                // Marks this screen's result as RESULT_OK, which is returned when it finishes.
                setResult(RESULT_OK);
                // The comments, adapter and page are reset and page 1 is fetched again, so the new
                // comment appears in the server's order and the count is refreshed.
                comments.clear();
                commentAdapter.clear(commentList);
                commentPage = 1;
                getComments();
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    public void onToLoadMore(int page) {
        // The page argument is not used; commentPage decides what is requested.
        getComments();
    }

    @Override
    protected void onDestroy() {
        Request.getInstance().requestCancel(detailsCall, commentCall, relevantCall, sendCall);
        super.onDestroy();
    }
}
