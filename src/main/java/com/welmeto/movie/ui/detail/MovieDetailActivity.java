/*
 * Shows one film and its comments. The film arrives as JSON in the launch intent and is bound into
 * the header and item holders at once; it is then fetched again by film id and rebound when the
 * detail returns. Comments load PER_PAGE at a time through a FooterLoadMoreAdapterWrapper, which
 * calls onToLoadMore when the outer scroll view reaches its bottom. getComments(1) restarts the
 * list after an add-comment or comment-detail screen returns OK. Likes are sent once per comment
 * id, and MovieLikeSharedUtils records which ids are done. Both pending calls are cancelled in
 * onDestroy.
 */
package com.welmeto.movie.ui.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;
import com.welmeto.community.widget.view.CommButton;
import com.welmeto.community.widget.view.PHNestedScrollView;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.movie.model.MovieCommentModel;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.ui.detail.viewbinder.MDCommentViewBinder;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.movie.utils.MovieLikeSharedUtils;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.view.HeadListView;
import com.welmeto.publicRes.viewbinder.LoadMoreFooterViewBinder;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.List;

import retrofit2.Call;

/**
 * 电影详情：头部、看点、简介、演员和剧照（两个 Holder 绑定），下面是影评列表；底部选座购票。
 * 影片来自 "movie_model"（Gson），进来先用它显示，再按 filmId 取详情。
 */
public class MovieDetailActivity extends ActionBarActivity implements HeadListView.OnHeadViewClilckListtener,
        MDCommentViewBinder.OnItemCilckListener, FooterLoadMoreAdapterWrapper.OnReachFooterListener {

    /**
     * Request codes for the add-comment and comment-detail screens; onActivityResult reloads
     * comments only for these two.
     */
    private static final int REQUEST_ADD_COMMENT = 102;
    private static final int REQUEST_COMMENT_DETAIL = 103;
    /**
     * Used three ways: as the page size sent to the comment API, as the footer binder's argument,
     * and as the length a page must reach for another page to be assumed.
     */
    private static final int PER_PAGE = 10;

    /**
     * Starts as the intent's copy and is replaced when the detail request returns; click handlers
     * read the field at click time, so they see whichever model is current.
     */
    private MovieModel movieModel;
    private MovieDetailHeadHolder headHolder;
    private MovieDetailItemHolder itemHolder;
    private RecyclerView commentList;
    private FooterLoadMoreAdapterWrapper commentAdapter;
    /**
     * Kept so onDestroy can cancel them; commentCall is also cancelled before each new comment
     * request, so the field always holds the latest one.
     */
    private Call detailCall;
    private Call commentCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        // A missing or empty extra makes Gson return null, and the check below then shows a toast
        // and finishes; the return skips the rest of setup, which reads movieModel.
        movieModel = new Gson().fromJson(getIntent().getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_MODEL_KEY), MovieModel.class);
        if (movieModel == null) {
            ToastUtils.toast("影片信息获取失败");
            finish();
            return;
        }
        mActionBar.addBackActionButton();
        mActionBar.setActionBarTitle(movieModel.getFilmName());

        headHolder = new MovieDetailHeadHolder(this);
        headHolder.initView(this);
        itemHolder = new MovieDetailItemHolder();
        itemHolder.initView(this);
        // Must run before getComments(1) at the end of onCreate, because the comment callbacks
        // write into commentAdapter.
        initCommentList();

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieIntnetUtil.launchMovieChooseCinemaActivity(MovieDetailActivity.this, movieModel);
            }
        });
        findViewById(R.id.add_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieIntnetUtil.launchMovieAddCommentActivity(MovieDetailActivity.this, REQUEST_ADD_COMMENT, movieModel);
            }
        });
        findViewById(R.id.play_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the URL when tapped, so a URL that arrives with the detail response is
                // used; an empty URL does nothing.
                String url = movieModel.getFilmVideoUrl();
                if (!TextUtils.isEmpty(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        // bindData shows the intent's data straight away, getDetail may replace it later, and
        // getComments(1) loads the first comment page.
        bindData();
        getDetail();
        getComments(1);
    }

    private void bindData() {
        // Rerun after the detail arrives, so the play button can appear or disappear depending on
        // the newer model.
        findViewById(R.id.play_logo).setVisibility(TextUtils.isEmpty(movieModel.getFilmVideoUrl()) ? View.GONE : View.VISIBLE);
        headHolder.bindData(movieModel);
        itemHolder.bindData(movieModel);
    }

    private void initCommentList() {
        commentList = (RecyclerView) findViewById(R.id.comment_list);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // The list sits inside the PHNestedScrollView, so load-more is driven by that scroll view
        // (see setOnReachFooterListener below) and not by the RecyclerView.
        commentList.setNestedScrollingEnabled(false);
        // Every comment row uses the one MDCommentViewBinder, so getItemTypeId returns the same
        // layout id for every position.
        RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder<>();
        RecyclerViewAdapter adapter = builder.addItemType(new MDCommentViewBinder(this))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        return R.layout.item_movie_detail_comment;
                    }
                });
        // The one-argument constructor adds no RecyclerView scroll listener, so the scroll view
        // listener set next is the only load-more trigger.
        commentAdapter = new FooterLoadMoreAdapterWrapper(adapter);
        commentAdapter.setLoadMoreFooter(new LoadMoreFooterViewBinder(PER_PAGE));
        commentAdapter.setOnReachFooterListener((PHNestedScrollView) findViewById(R.id.scroll_view), this);
        commentList.setAdapter(commentAdapter);
    }

    private void getDetail() {
        detailCall = Request.getInstance().getMovieApi().getFilmDetails(movieModel.getFilmId());
        Request.getInstance().requestComm(detailCall, new LoadingCallback<BaseModel<MovieModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<MovieModel> response) {
                // A response without data keeps the intent's model and views unchanged.
                if (response.getData() != null) {
                    movieModel = response.getData();
                    mActionBar.setActionBarTitle(movieModel.getFilmName());
                    bindData();
                }
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    private void getComments(final int page) {
        // The previous comment request is cancelled first, so a page-1 reload started while a
        // later page is pending leaves just one request running.
        Request.getInstance().requestCancel(commentCall);
        commentCall = Request.getInstance().getMovieApi().getFilmCommentList(movieModel.getFilmId(), page, PER_PAGE);
        Request.getInstance().requestComm(commentCall, new LoadingCallback<BaseModel<List<MovieCommentModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<MovieCommentModel>> response) {
                // Page 1 replaces the list. clear also resets the wrapper's curPage to 1, and a
                // non-empty addAll raises it to 2, so the next onToLoadMore asks for page 2.
                if (page == 1) {
                    commentAdapter.clear(commentList);
                }
                List<MovieCommentModel> list = response.getData();
                // With PER_PAGE 10, a page of 10 rows keeps load-more on; 7 rows or a null list
                // sets no-more.
                commentAdapter.addAll(list);
                // 满一页才可能还有下一页
                commentAdapter.setFooterStatus(list != null && list.size() == PER_PAGE
                        ? FooterLoadMoreAdapterWrapper.STATUS_LOAD_MORE : FooterLoadMoreAdapterWrapper.STATUS_NO_MORE);
            }

            @Override
            public void onFailed(FlowException t) {
                // A failed first page ends the list. A failed later page returns to load-more
                // without advancing curPage, so the next scroll to the bottom asks for the same
                // page again.
                commentAdapter.setFooterStatus(page == 1 ? FooterLoadMoreAdapterWrapper.STATUS_NO_MORE
                        : FooterLoadMoreAdapterWrapper.STATUS_LOAD_MORE);
            }
        });
    }

    @Override
    public void onToLoadMore(int page) {
        // page is the wrapper's curPage.
        getComments(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 写了评论或回复后重新取第一页
        if ((requestCode == REQUEST_ADD_COMMENT || requestCode == REQUEST_COMMENT_DETAIL) && resultCode == RESULT_OK) {
            getComments(1);
        }
    }

    @Override
    public void onClickHead(View v, String userId) {
        CommPersonalHomepageActivity.launch(this, userId);
    }

    @Override
    public void onClickMore(View v) {

    }

    @Override
    public void onCilck(MovieCommentModel model) {
        // Launched for a result, so a reply written in the detail screen reloads page 1 here.
        MovieIntnetUtil.launchMovieCommentDetailActivity(this, REQUEST_COMMENT_DETAIL, model);
    }

    /**
     * The local record blocks a second request for the same comment. On success the id is saved
     * and the button is updated from the count it was given, e.g. likeNum 5 shows "6". On failure
     * nothing is saved, so the user can try again.
     */
    @Override
    public void onLike(final CommButton button, final String commentId, final int likeNum) {
        // 一条影评只赞一次，记在 MovieLikeSharedUtils
        if (MovieLikeSharedUtils.isLike(this, commentId)) {
            ToastUtils.toast("您已经赞过了");
            return;
        }
        Call<BaseModel> call = Request.getInstance().getMovieApi().addLikeNum(commentId);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                MovieLikeSharedUtils.saveLike(MovieDetailActivity.this, commentId);
                button.setText((likeNum + 1) + "");
                button.setTextColor(getResources().getColor(R.color.comm_orange));
                button.setIcon(getResources().getDrawable(R.drawable.icon_comm_heart));
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both requests may still be in flight when the screen closes.
        Request.getInstance().requestCancel(detailCall, commentCall);
        super.onDestroy();
    }
}
