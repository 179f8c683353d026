/*
 * Shows the seller's orders as a paged pull-to-refresh list. First display, pull refresh,
 * load-more, upData and the refresh event all go through getData. getData requests page NOWPAGE of
 * ROWCOUNT rows, and its callback updates the adapter, the load-more switch and the status view.
 * NOWPAGE is the shared page cursor: it is reset to 1 for a fresh load, advanced before a
 * load-more and stepped back when that load-more fails.
 */
package com.welmeto.xsq.activity.seller.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.model.seller.SellerOrderModel;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.SellerOrderAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import retrofit2.Call;

public class SellerOdListFragment extends LazyLoadBaseFragment {

    private XsqRefreshListView xrf_fresh;
    private SellerOrderAdapter adapter;
    /**
     * 1-based page cursor, read by getData's callback through the load-more rollback.
     */
    private int NOWPAGE = 1;
    /**
     * Page size sent to the server and also the divisor used to guess whether another page exists.
     */
    private final int ROWCOUNT = 15;
    private StatusView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps the same instance from being registered twice, which EventBus refuses
        // with an exception.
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
        // A visible fragment is left alone here. A hidden one that has already loaded reloads page
        // 1, so it is current when shown again.
        if (isHasLoadedOnce() && !getIsVisible()) {//表示当前页面处于隐藏状态
            NOWPAGE = 1;
            getData(NOWPAGE, false, false);
        }
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout parameters are not resolved
        // against container.
        View v = inflater.inflate(R.layout.fragment_order_manager, null);
        initView(v);
        return v;
    }

    @Override
    protected void lazyLoad() {
        // Shows the loading state before the first request; status() later swaps it for the list
        // or the empty message.
        statusView.load();
        NOWPAGE = 1;
        getData(NOWPAGE, false, false);
    }

    private void initView(View v) {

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
        // Load-more stays off until a response shows a full page.
        xrf_fresh.setCanLoadMore(false);
        ListView listView = xrf_fresh.getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                SellerOdDetailActivity.startActivity(getActivity(), adapter.getItem(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // The adapter is created here and kept in the field that getData's callback clears and
        // fills.
        listView.setAdapter(adapter = new SellerOrderAdapter(getActivity()));
        statusView = (StatusView) v.findViewById(R.id.statusView);
    }

    /**
     * isLoadMore decides whether results replace or extend the list and whether a failure rolls
     * NOWPAGE back. isShowDialog is passed as LoadingCallback's second argument.
     */
    private void getData(final int pageIndex, final boolean isLoadMore,
                         final boolean isShowDialog) {
        Call<BaseModel<List<SellerOrderModel>>> call = Request.getInstance().getApi()
                .postSellerOrders("0", pageIndex, ROWCOUNT);
        Request.getInstance().request(70, call,
                new LoadingCallback<BaseModel<List<SellerOrderModel>>>(
                        getActivity(), isShowDialog, false) {
                    @Override
                    public void onSuccess(BaseModel<List<SellerOrderModel>> response) {
                        closeRefresh();
                        if (!isLoadMore) adapter.clear();
                        // For example, 15 rows after page 1 gives 15 % 15 == 0, so load-more stays
                        // on, while 22 rows after page 2 gives 7 and turns it off. A last page of
                        // exactly 15 rows leads to one more request that adds nothing.
                        adapter.addAll(response.getData());
                        // a full last page means more may follow
                        xrf_fresh.setCanLoadMore(
                                adapter.getCount() % ROWCOUNT == 0);
                        status();
                    }

                    @Override
                    public void onFailed(FlowException t) {
                        // A failed load-more undoes the increment, so the next load-more asks for
                        // the same page again.
                        if (isLoadMore) NOWPAGE--;
                        else {
                            // Code "201" on a fresh load empties the list; other failures keep the
                            // rows already shown.
                            if ("201".equals(t.getCode())){
                                adapter.clear();
                            }
                            xrf_fresh.setCanLoadMore(false);
                        }
                        // This compares against the string form of the code, so it also turns
                        // load-more off for a load-more that fails with "201". For fresh loads it
                        // was already turned off above.
                        if("201".equals("" + t.getCode())){
                            xrf_fresh.setCanLoadMore(false);
                        }
                        IyouLog.e("ApiEnum.POST_SELLER_ORDERS", t.getRawMessage());
                        closeRefresh();
                        // status() runs after both outcomes, so an empty adapter always ends with
                        // the empty-list message.
                        status();
                    }
                });
    }

    @Override
    public void upData() {
        // Unlike the other reload paths, this one passes true for the dialog flag.
        NOWPAGE = 1;
        getData(NOWPAGE, false, true);
    }

    private void status(){
        // An empty list shows a message saying there are no orders yet; otherwise the status view
        // is hidden so the list is visible.
        if (adapter.getCount() == 0){
            statusView.error("暂时没有订单");
        }else{
            statusView.hide();
        }
    }

    private void closeRefresh(){
        xrf_fresh.close();
    }
}
