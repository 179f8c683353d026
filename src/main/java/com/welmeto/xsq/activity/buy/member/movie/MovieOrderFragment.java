/*
 * Shows the user's movie orders as a paged pull-to-refresh list that loads lazily on first
 * display. lazyLoad first checks for cached seller info. If it is present, page 1 is requested at
 * once. If not, the seller list is fetched and saved, and page 1 is requested only after that
 * succeeds. Pages hold 10 orders, and a full page turns on load-more and advances mPage. Tapping a
 * row opens one full-screen detail dialog, which is built on the first tap and reused after that.
 * The status view is chosen by whether the adapter holds any rows.
 */
package com.welmeto.xsq.activity.buy.member.movie;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.movie.model.MovieSellerModel;
import com.welmeto.movie.utils.MovieSharedValueUtils;
import com.welmeto.movie.utils.MovieUtil;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.ScreenUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.dialog.CaptainDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.List;

import retrofit2.Call;

public class MovieOrderFragment extends LazyLoadBaseFragment implements XsqRefreshListView.OnRefreshListener {



    public static MovieOrderFragment newInstance() {
        MovieOrderFragment mof = new MovieOrderFragment();
        return mof;
    }

    private StatusView statusView;
    private XsqRefreshListView xrf_fresh;
    private MovieOdAdapter mAdapter;
    /**
     * Built on the first row tap and reused afterwards; holder supplies its content view and
     * receives each tapped order.
     */
    private Dialog captain;
    private MovieOrderDetailHolder holder;
    /**
     * Shared with holder: onExit dismisses captain and onCallTel starts a customer call.
     */
    private MovieOrderDetailHolder.OnHolderListtener lsitener;

    /**
     * Next page to request on load-more; set only when a full page of 10 arrives, so it is at
     * least 2 whenever load-more is enabled.
     */
    private int mPage;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.layout_movie_fragment_listview, container, false);
        initView(mRootView);
        return mRootView;
    }

    private void initView(View view) {

        statusView = (StatusView) view.findViewById(R.id.statusView);
        xrf_fresh = (XsqRefreshListView) view.findViewById(R.id.xrf_fresh);
        xrf_fresh.setOnRefreshListener(this);
        // Load-more stays off until getOrderListData sees a full first page.
        xrf_fresh.setCanLoadMore(false);
        ListView listview = xrf_fresh.getListView();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // mAdapter is assigned during initView, before any click can arrive.
                showQRDialog(mAdapter.getItem(i));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        listview.setAdapter(mAdapter = new MovieOdAdapter(getActivity()));
    }

    @Override
    protected void lazyLoad() {
        showLoading();
        // A non-empty cached seller list lets the order request go out without waiting for seller
        // info.
        List<MovieSellerModel> b = MovieUtil.getSellerinfo(getActivity());
        if (null != b && !b.isEmpty()) {
            getOrderListData(1);
            // Called after the page 1 request is issued, so the order list does not wait on it.
            MovieUtil.getMovieSellerInfo(getActivity());
        } else {
            getMovieSellerInfo();
        }
    }

    private void getMovieSellerInfo() {
                sellerInfo = Request.getInstance().getMovieApi().getMovieSellerInfo();
                Request.getInstance().requestComm(sellerInfo, new LoadingCallback<BaseModel<List<MovieSellerModel>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<MovieSellerModel>> response) {
                        // The seller data is stored as JSON under "source" before page 1 is
                        // requested, so orders load only once the save is done.
                        MovieSharedValueUtils.saveData(getActivity(), "source", NBSGsonInstrumentation.toJson(new Gson(), response.getData()));
                        getOrderListData(1);
                    }

                    @Override
                    public void onFailed(FlowException t) {
                        // No order request is made on failure; the message shows as an error only
                        // while the adapter is empty.
                        changeStatusView(t.getMessage());
                    }
                });

    }

    private Call call,sellerInfo;

    private void getOrderListData(int page) {
        // The page size of 10 must match the full-page check in onSuccess.
        call = Request.getInstance().getMovieApi().getOrderList("3", page, 10);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<List<MovieOrderModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<MovieOrderModel>> response) {
                // The refresh or load-more indicator is closed on both success and failure.
                xrf_fresh.close();
                List<MovieOrderModel> shows = response.getData();
                // Page 1 (first load or pull refresh) replaces the rows; later pages append.
                if (page == 1) {
                    mAdapter.clear();
                }
                mAdapter.addAll(shows);
                mAdapter.notifyDataSetChanged();
                // Example: 10 rows on page 1 give mPage = 2 with load-more on; 7 rows turn
                // load-more off and leave mPage as it was.
                if (shows.size() == 10) {
                    mPage = page + 1;
                    xrf_fresh.setCanLoadMore(true);
                } else {
                    xrf_fresh.setCanLoadMore(false);
                }
                // This empty-list text only shows if no rows exist after this page; otherwise the
                // status view is hidden.
                changeStatusView("暂无电影订单");
            }

            @Override
            public void onFailed(FlowException t) {
                xrf_fresh.close();
                changeStatusView(t.getMessage());
            }
        });
    }

    private void changeStatusView(String msg) {
        // Decided by adapter content, not by the request result, so a failed refresh over existing
        // rows just hides the status view.
        if (mAdapter.getCount() > 0) statusView.hide();
        else statusView.error(msg);
    }

    /**
     * Created once and reused by every showLoading call.
     */
    private Runnable showLoadingRunnable;

    private void showLoading() {
        if (showLoadingRunnable == null) {
            showLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    statusView.load();
                }
            };
        }
        // Posting queues the runnable on the list view's UI thread, so the loading state is shown
        // after this call returns.
        xrf_fresh.post(showLoadingRunnable);
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads page 1, which clears the old rows on success.
        getOrderListData(1);
    }

    @Override
    public void onLoadMore(AbsListView absListView) {
        // Uses the page number stored by the last full page.
        getOrderListData(mPage);
    }




    private void showQRDialog(MovieOrderModel data) {
        // The first call creates the listener, holder and dialog; later calls only show it.
        if (captain == null) {
            if(lsitener == null) lsitener = new MovieOrderDetailHolder.OnHolderListtener() {
                @Override
                public void onExit() {
                    captain.dismiss();
                }

                @Override
                public void onCallTel() {
                    XsqUtils.callToCustomer(getActivity());
                }
            };

            holder = new MovieOrderDetailHolder(getActivity(),lsitener);
            // Sized to the full screen and closed by a touch outside.
            captain = new CaptainDialog.Builder(getActivity())
                    .cancelTouchout(true)
                    .view(holder.getView())
                    .widthpx(ScreenUtils.getScreenW())
                    .heightpx(ScreenUtils.getScreenH())
                    .style(R.style.transparentFrameWindowStyle)
                    .build();
        }
        captain.show();
        // The data is set after show, and each tap overwrites the holder's previous order.
        holder.setData(data);
    }
}
