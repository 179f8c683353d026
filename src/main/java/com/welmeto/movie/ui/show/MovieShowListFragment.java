/*
 * Shows the showtimes of one movie at one cinema on one date as a pull-to-refresh list that loads
 * 50 rows per page. lazyLoad starts the first fetch, onRefresh repeats it, and the footer
 * wrapper's onToLoadMore asks for the next page. Every fetch goes through getShowListData, which
 * cancels the previous request and then either replaces the list (page 1) or appends to it.
 * Tapping a show fills the chosen MovieSubmitModel with this fragment's date and names and opens
 * seat selection, while onOpen and onClose track the single expanded row.
 */
package com.welmeto.movie.ui.show;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.movie.model.MovieShowModel;
import com.welmeto.movie.model.MovieSubmitModel;
import com.welmeto.movie.ui.show.viewbinder.MSMoiveShowItemViewbinder;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.viewbinder.EasyEmptyRecyclerViewBinder;
import com.welmeto.publicRes.viewbinder.LoadMoreFooterViewBinder;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.List;

import retrofit2.Call;

public class MovieShowListFragment extends LazyLoadBaseFragment implements SwipeRefreshLayout.OnRefreshListener, FooterLoadMoreAdapterWrapper.OnReachFooterListener, MSMoiveShowItemViewbinder.OnItemClickLintener {

    /**
     * mPage is the next page that load-more will request; mCurrentOpenItem is the position of the
     * expanded row, or -1 when none is open.
     */
    private int movieId, cinemaId, mPage = 1, mCurrentOpenItem = -1;
    private SwipeRefreshLayout refreshLayout;
    private String date, title, movieName, cinemaName;
    private RecyclerView recyclerView;
    private FooterLoadMoreAdapterWrapper mAdapter;
    /**
     * The request in flight, kept so the next fetch can cancel it.
     */
    private Call call;

    /**
     * The argument keys written here must match the ones read back in onCreate.
     */
    public static MovieShowListFragment newInstance(int movieId, int cinemaId, String date, String title, String movieName, String cinemaName) {
        MovieShowListFragment fragment = new MovieShowListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("movieId", movieId);
        bundle.putInt("cinemaId", cinemaId);
        bundle.putString("date", date);
        bundle.putString("title", title);
        bundle.putString("movieName", movieName);
        bundle.putString("cinemaName", cinemaName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        date = b.getString("date");
        title = b.getString("title");
        movieId = b.getInt("movieId");
        cinemaId = b.getInt("cinemaId");
        movieName = b.getString("movieName");
        cinemaName = b.getString("cinemaName");
    }

    @Override
    protected View onCreateRootView(final LayoutInflater inflater, final ViewGroup container,
                                    final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_movie_show_list, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srl_fresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setProgressViewOffset(false, -100, 80);
            refreshLayout.setColorSchemeResources(R.color.comm_theme_color, R.color.comm_theme_color,
                    R.color.comm_theme_color, R.color.comm_theme_color);
        }

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // Kept hidden until the first page arrives, so nothing shows under the initial spinner.
        recyclerView.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder();
        final RecyclerViewAdapter viewAdapter = builder.addItemType(new MSMoiveShowItemViewbinder(this))
                .setEmptyView(new EasyEmptyRecyclerViewBinder(R.layout.movie_show_empty_view))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        return R.layout.item_movie_show_list;
                    }
                });
        // Wraps the list adapter in a load-more footer that calls onToLoadMore when the footer is
        // reached. All adds, clears and footer status changes go through this wrapper.
        mAdapter = new FooterLoadMoreAdapterWrapper(viewAdapter, recyclerView, this);
        mAdapter.setLoadMoreFooter(new LoadMoreFooterViewBinder(10));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        // The spinner is switched on through post, and only when it is not already refreshing, so
        // a pull already in progress is left alone.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        getShowListData(1);
    }

    private void getShowListData(final int page) {
        // Cancelling first stops a load-more that is still pending when a refresh starts, so its
        // stale page cannot be appended after the clear.
        Request.getInstance().requestCancel(call);
        call = Request.getInstance().getMovieApi().getShowContentInfo(movieId, cinemaId, page, 50, date);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<List<MovieShowModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<MovieShowModel>> response) {
                // Only page 1 clears and reveals the list, so a refresh replaces the data and
                // later pages append to it.
                if (page == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    mAdapter.clear(recyclerView);
                }
                List<MovieShowModel> shows = response.getData();
                mAdapter.addAll(shows);
                // Only a page of exactly 50 rows, the size requested above, advances mPage. A full
                // page 1 sets mPage to 2, while 37 rows leave mPage unchanged and mark the end.
                if (shows.size() == 50) {
                    mPage = page + 1;
                    // a full page: more may follow
                    mAdapter.setFooterStatus(501);
                } else {
                    // a short page: everything is loaded
                    mAdapter.setFooterStatus(313);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                // On failure the list and mPage stay as they were; only the spinner stops and the
                // error message is shown.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        getShowListData(1);
    }

    @Override
    public void onToLoadMore(int page) {
        // The page number passed in by the footer is ignored. mPage, which only full pages advance
        // in onSuccess, decides which page is fetched.
        getShowListData(mPage);
    }

    @Override
    public void onItemClick(MovieSubmitModel model) {
        // Fills in the date, the date title and the movie and cinema names from this fragment's
        // arguments before the model goes to the seat-selection activity.
        model.setDate(date);
        model.setDateTitle(title);
        model.setMovieName(movieName);
        model.setCinemaName(cinemaName);
        MovieIntnetUtil.launchMovieSelectSeatActivity(getActivity(), model);
    }

    @Override
    public int getCurrentOpenItem() {
        return mCurrentOpenItem;
    }

    @Override
    public void onOpen(int position) {
        // Only one index is stored, so opening a row replaces any earlier open one. The full
        // rebind then redraws every row against the new value reported by getCurrentOpenItem.
        mCurrentOpenItem = position;
        mAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onClose(int position) {
        // -1 is the "none open" value, the same as the initial one.
        mCurrentOpenItem = -1;
        mAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(position);
    }
}
