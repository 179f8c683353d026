/*
 * Shows the comment from the intent at once, then refreshes it with commentDetails and loads
 * replies in pages of PER_PAGE behind a load-more footer. getReplies both starts and continues the
 * list: page 1 clears it, later pages append, and the footer state decides whether onToLoadMore is
 * asked for another page. Sending a reply posts it, sets RESULT_OK and reloads from page 1, so the
 * new reply and count appear. Pending detail and reply requests are cancelled in onDestroy.
 */
package com.welmeto.movie.ui.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.community.model.DataBean;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.movie.model.MovieCommentModel;
import com.welmeto.movie.model.MovieCommentReplyInfo;
import com.welmeto.movie.ui.comment.viewbinder.MovieCommentReplyItemViewBinder;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.viewbinder.LoadMoreFooterViewBinder;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.EmotionsManager;

import retrofit2.Call;

/**
 * 影评详情和回复：影评来自 "movie_comment_model"（Gson），进来按 commentId 重取；回复成功后结果为 RESULT_OK。
 */
public class MovieCommentDetailsActivity extends ActionBarActivity implements FooterLoadMoreAdapterWrapper.OnReachFooterListener {

    /**
     * Page size for both the request and the footer; a page returning exactly this many items is
     * taken to have more behind it.
     */
    private static final int PER_PAGE = 10;

    private MovieCommentModel comment;
    private RecyclerView replyList;
    private FooterLoadMoreAdapterWrapper replyAdapter;
    private EditText input;
    private TextView replyNum;
    private Call detailCall;
    private Call replyCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_comment_details);
        comment = new Gson().fromJson(getIntent().getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_COMMENT_MODEL_KEY), MovieCommentModel.class);
        // Every request here is keyed by commentId, so without it the screen closes before
        // anything is built.
        if (comment == null || TextUtils.isEmpty(comment.getCommentId())) {
            ToastUtils.toast("影评获取失败");
            finish();
            return;
        }
        mActionBar.addBackActionButton();
        mActionBar.setActionBarTitle("影评详情");
        input = (EditText) findViewById(R.id.input);
        replyNum = (TextView) findViewById(R.id.reply_num);

        replyList = (RecyclerView) findViewById(R.id.recyclerView);
        replyList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder<>();
        RecyclerViewAdapter adapter = builder.addItemType(new MovieCommentReplyItemViewBinder())
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        // Every row reports the same layout id as its type, matching the single
                        // binder registered above.
                        return R.layout.item_comm_post_comment;
                    }
                });
        // This activity is passed as the footer listener, so its onToLoadMore receives the page
        // number to fetch.
        replyAdapter = new FooterLoadMoreAdapterWrapper(adapter, replyList, this);
        replyAdapter.setLoadMoreFooter(new LoadMoreFooterViewBinder(PER_PAGE));
        replyList.setAdapter(replyAdapter);

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReply();
            }
        });
        // The intent's copy is bound first so the header shows immediately; getDetail rebinds it
        // when the fresh copy arrives, and replies start at page 1.
        bindComment();
        getDetail();
        getReplies(1);
    }

    private void bindComment() {
        ImageLoader.loadAndCrop(comment.getImgUrl(), (ImageView) findViewById(R.id.head));
        ((TextView) findViewById(R.id.user_name)).setText(comment.getNickName());
        ((TextView) findViewById(R.id.time)).setText(TimeUtils.getTime(comment.getPostDate(), "yyyy.MM.dd"));
        ((TextView) findViewById(R.id.title)).setText(comment.getcTitle());
        ((TextView) findViewById(R.id.content)).setText(EmotionsManager.getInstance().getEmotions(comment.getcContent()));
    }

    private void getDetail() {
        detailCall = Request.getInstance().getMovieApi().commentDetails(comment.getCommentId());
        Request.getInstance().requestComm(detailCall, new LoadingCallback<BaseModel<MovieCommentModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<MovieCommentModel> response) {
                // Null data keeps the intent's copy on screen instead of blanking the header.
                if (response.getData() != null) {
                    comment = response.getData();
                    bindComment();
                }
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    private void getReplies(final int page) {
        // Cancelling the previous reply request stops an older page from being appended after a
        // reset, for example page 2 arriving after a new reply reloaded page 1.
        Request.getInstance().requestCancel(replyCall);
        replyCall = Request.getInstance().getMovieApi().getReplyList(comment.getCommentId(), page, PER_PAGE);
        Request.getInstance().requestComm(replyCall, new LoadingCallback<BaseModel<MovieCommentReplyInfo>>() {
            @Override
            public void onSuccess(BaseModel<MovieCommentReplyInfo> response) {
                if (page == 1) {
                    // Only page 1 clears, and only on success, so later pages append and a failed
                    // reload keeps the old rows.
                    replyAdapter.clear(replyList);
                }
                MovieCommentReplyInfo info = response.getData();
                int size = 0;
                if (info != null) {
                    // The count comes from the server total, not from the rows loaded so far.
                    replyNum.setText("回复 " + info.getReplyNum());
                    if (info.getList() != null) {
                        size = info.getList().size();
                        replyAdapter.addAll(info.getList());
                    }
                }
                // A full page of 10 keeps load-more on, while 7 or 0 ends it; with exactly 20
                // replies, page 3 is still requested, comes back empty and then sets no-more.
                replyAdapter.setFooterStatus(size == PER_PAGE ? FooterLoadMoreAdapterWrapper.STATUS_LOAD_MORE
                        : FooterLoadMoreAdapterWrapper.STATUS_NO_MORE);
            }

            @Override
            public void onFailed(FlowException t) {
                // If page 1 fails there is nothing to continue from, so loading stops; if a later
                // page fails, load-more stays on so reaching the footer again retries that page.
                replyAdapter.setFooterStatus(page == 1 ? FooterLoadMoreAdapterWrapper.STATUS_NO_MORE
                        : FooterLoadMoreAdapterWrapper.STATUS_LOAD_MORE);
            }
        });
    }

    @Override
    public void onToLoadMore(int page) {
        getReplies(page);
    }

    private void addReply() {
        String content = input.getText().toString().trim();
        // Input that is empty after trimming is rejected before any request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.toast("说点什么吧");
            return;
        }
        Call<BaseModel> call = Request.getInstance().getMovieApi().addReply(comment.getCommentId(), content);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                input.setText("");
                // RESULT_OK tells the caller the comment gained a reply; once set it stays set,
                // even if the user leaves right away.
                setResult(RESULT_OK);
                // Reloading from page 1 replaces the list and count so the new reply appears in
                // the server's order.
                getReplies(1);
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The reply-posting call is not stored, so only the detail and reply-list requests are
        // cancelled here.
        Request.getInstance().requestCancel(detailCall, replyCall);
        super.onDestroy();
    }
}
