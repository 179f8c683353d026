/*
 * Shows the tickets the seller has put up for sale as a paged pull-to-refresh list, with a button
 * that opens the search screen. First display, pull refresh, load-more, upData and the refresh
 * event all go through getData. getData requests page NOWPAGE of ROWCOUNT rows, and its callback
 * updates the adapter, the load-more switch and the status view. NOWPAGE is reset to 1 for fresh
 * loads, raised before a load-more and lowered again if that load-more fails. While the fragment
 * is registered on EventBus, a RefreshMemberOrder event reloads the first page only if the
 * fragment has loaded once and is hidden.
 */
package com.welmeto.xsq.activity.seller.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.SearchActivity;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.WareHourseModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.SellerWareHourseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import retrofit2.Call;

public class SellerWareHourseListFragment extends LazyLoadBaseFragment {
    private XsqRefreshListView xrf_fresh;
    private SellerWareHourseAdapter adapter;
    /**
     * 1-based page cursor shared by every load path and by the failure rollback.
     */
    private int NOWPAGE = 1;
    /**
     * Rows asked for per page; the callback also uses it to decide whether load-more stays
     * enabled.
     */
    private final int ROWCOUNT = 15;
    private StatusView statusView;
    private TextView btnSeller;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against a second registration of the same instance, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        //事件注销
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(RefreshMemberOrder event) {
        // Only a hidden fragment that has already loaded reloads here, so it shows fresh data when
        // it becomes visible.
        if (isHasLoadedOnce() && !getIsVisible()) {//表示当前页面处于隐藏状态
            NOWPAGE = 1;
            getData(NOWPAGE, false, false);
        }
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ware_hourse_mamager, null);
        // getData and status use xrf_fresh, adapter and statusView, and initView is where these
        // are assigned.
        initView(v);
        initListener();
        return v;
    }

    @Override
    protected void lazyLoad() {
        statusView.load();
        NOWPAGE = 1;
        getData(NOWPAGE, false, false);
    }

    private void initView(View v) {
        btnSeller = (TextView) v.findViewById(R.id.btnSeller);
        // The click is wrapped in NBS trace enter and exit calls, the same way as the other
        // listeners.
        btnSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                SearchActivity.startActivity(getActivity(), 1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        xrf_fresh = (XsqRefreshListView) v.findViewById(R.id.xrf_fresh);
        xrf_fresh.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NOWPAGE = 1;
                getData(NOWPAGE, false, false);
            }

            @Override
            public void onLoadMore(AbsListView view) {
                NOWPAGE++;
                getData(NOWPAGE, true, false);
            }
        });
        // Paging starts disabled and is enabled only by a response that fills a whole page.
        xrf_fresh.setCanLoadMore(false);
        ListView listview = xrf_fresh.getListView();
        // The adapter is created here and stored in the field that the request callback clears and
        // fills.
        listview.setAdapter(adapter = new SellerWareHourseAdapter(getActivity()));
        statusView = (StatusView) v.findViewById(R.id.statusView);
    }


    private void initListener() {

    }

    /**
     * isLoadMore picks between appending and replacing and controls the page rollback on failure.
     * isShowDialog goes to LoadingCallback as its second argument.
     */
    private void getData(final int pageIndex, final boolean isLoadMore,
                         final boolean isShowDialog) {
        Call<BaseModel<List<WareHourseModel>>> call = Request.getInstance().getApi()
                .getSellerTickets(pageIndex, ROWCOUNT);
        Request.getInstance().request(71, call,
                new LoadingCallback<BaseModel<List<WareHourseModel>>>(
                        getActivity(), isShowDialog, false) {
                    @Override
                    public void onSuccess(BaseModel<List<WareHourseModel>> response) {
                        closeRefresh();
                        if (!isLoadMore) adapter.clear();
                        // For example, 15 tickets after page 1 leave 15 % 15 == 0, so load-more
                        // stays on, while 40 after page 3 leave 10 and turn it off. Exactly 30
                        // tickets cause one further, empty request.
                        adapter.addAll(response.getData());
                        // a full last page means more may follow
                        xrf_fresh.setCanLoadMore(
                                adapter.getCount() % ROWCOUNT == 0);
                        status();
                    }

                    @Override
                    public void onFailed(FlowException t) {
                        IyouLog.e("ApiEnum.POST_SELLER_ORDERS", t.getRawMessage());
                        // Undoing the increment makes the next load-more retry the page that
                        // failed.
                        if (isLoadMore) NOWPAGE--;
                        else {
                            // A "201" reply to a fresh load clears the old rows; other failures
                            // keep them visible.
                            if ("201".equals(t.getCode())){
                                adapter.clear();
                            }
                            xrf_fresh.setCanLoadMore(false);
                        }
                        // Because the code's string form is compared, a failing load-more with
                        // "201" also stops further paging.
                        if("201".equals("" + t.getCode())){
                            xrf_fresh.setCanLoadMore(false);
                        }
                        closeRefresh();
                        // status() is called on both outcomes, so the empty message appears
                        // whenever nothing is left in the list.
                        status();
                    }
                });
    }

    @Override
    public void upData() {
        // Reload from page 1 with the dialog flag on, unlike the refresh and lazy-load paths.
        NOWPAGE = 1;
        getData(NOWPAGE, false, true);
    }

    private void status(){
        if (adapter.getCount() == 0){
            // When no ticket is listed, a two-line message says none has been sold yet and
            // suggests the sell-ticket entry; otherwise the status view is hidden.
            statusView.error("您暂时还没有出售过门票，若您有闲置的门票，\n可以通过我要卖票出售");
        }else{
            statusView.hide();
        }
    }

    private void closeRefresh(){
        xrf_fresh.close();
    }
}
