/*
 * The "posts" tab of a circle page: it lists the circle's posts, 10 per page, through a load-more
 * footer wrapper. Next pages are triggered in two ways: the wrapper's onToLoadMore, and the outer
 * CommunityScrollView reaching its bottom. Both go through getPosts, which requests the page held
 * in page. After each response the footer status is set from the number of posts returned. onRetry
 * clears the list and starts again from page 1.
 */
package com.welmeto.community.ui.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.CommunityPostModel;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.ui.community.viewbinder.CommCommunityPostViewBinder;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.viewbinder.EasyEmptyRecyclerViewBinder;
import com.welmeto.publicRes.viewbinder.LoadMoreFooterViewBinder;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.List;

import retrofit2.Call;

/**
 * 圈子页的“帖子”标签：按页（每页 10 条）列出圈子的帖子；外层滚动视图滚到底部时加载下一页。
 */
public class CommCommunityPostFragment extends Fragment implements FooterLoadMoreAdapterWrapper.OnReachFooterListener {
    private static final int ROWS = 10;
    /**
     * Passed in as a plain field rather than through the arguments; when it is null, paging by the
     * outer scroll is simply not set up.
     */
    private CommunityScrollView scrollView;
    private String circleId;
    private RecyclerView recyclerView;
    private FooterLoadMoreAdapterWrapper adapter;
    /**
     * One-based number of the next page; it only advances when a non-empty page arrives.
     */
    private int page = 1;
    /**
     * The latest request, cancelled in onDestroyView.
     */
    private Call call;

    public static Fragment newInstance(CommunityScrollView scrollView, String circleId) {
        CommCommunityPostFragment fragment = new CommCommunityPostFragment();
        fragment.scrollView = scrollView;
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the circle id is null, and that null is still sent to the server.
        circleId = getArguments() == null ? null : getArguments().getString("circleId");
        View v = inflater.inflate(R.layout.fragment_comm_community_post, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewAdapter listAdapter = new RecyclerViewAdapter.Builder<>()
                .addItemType(new CommCommunityPostViewBinder(getActivity()))
                .setEmptyView(new EasyEmptyRecyclerViewBinder(R.layout.comm_empty_view))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        return R.layout.item_comm_community_post;
                    }
                });
        // The wrapper, not the plain adapter, is set on the RecyclerView and kept for footer and
        // paging calls.
        adapter = listAdapter.getFooterLoadMoreAdapterWrapper(recyclerView, this);
        adapter.setLoadMoreFooter(new LoadMoreFooterViewBinder(ROWS));
        recyclerView.setAdapter(adapter);
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new android.support.v4.widget.NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(android.support.v4.widget.NestedScrollView v, int x, int y, int oldX, int oldY) {
                    // Loads only on downward scrolling at the bottom, and only while the footer is
                    // in its load-more state.
                    if (y > oldY && scrollView.isScrolledToBottom()
                            && adapter.getFooterStatus() == FooterLoadMoreAdapterWrapper.STATUS_LOAD_MORE) {
                        // The footer is moved to loading before the request, so further scroll
                        // events fail the check above until a response resets it.
                        adapter.setFooterStatus(FooterLoadMoreAdapterWrapper.STATUS_LOADING);
                        getPosts();
                    }
                }
            });
        }
        getPosts();
        return v;
    }

    /**
     * 从第一页重新加载（发帖、加入圈子等返回 RESULT_OK 后由圈子页调用）。
     */
    public void onRetry() {
        // Does nothing when called before onCreateView, because no adapter exists yet.
        if (adapter == null) {
            return;
        }
        // The rows are cleared and the page is reset to 1 before the request, so the reload starts
        // from the first page.
        adapter.clear(recyclerView);
        page = 1;
        getPosts();
    }

    @Override
    public void onToLoadMore(int p) {
        getPosts();
    }

    @Override
    public void onDestroyView() {
        // Cancelled together with the view, because the callback writes to the adapter that
        // belongs to that view.
        Request.getInstance().requestCancel(call);
        super.onDestroyView();
    }

    private void getPosts() {
        call = Request.getInstance().getCommApi().getCommunityPostList(page + "", ROWS + "", circleId);
        // The callback is built with no arguments, unlike the activities that pass the activity
        // and a dialog flag.
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<List<CommunityPostModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<CommunityPostModel>> response) {
                List<CommunityPostModel> posts = response.getData();
                // A page with posts is appended and advances page. With 10 posts the footer
                // becomes 501; with 7 it becomes 313.
                if (posts != null && !posts.isEmpty()) {
                    adapter.addAll(posts);
                    page++;
                    adapter.setFooterStatus(posts.size() < ROWS ? 313 : 501);
                } else {
                    // An empty or null page sets footer status 313 and leaves page unchanged; a
                    // failed request does the same.
                    adapter.setFooterStatus(313);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                adapter.setFooterStatus(313);
            }
        });
    }
}
