/*
 * Shows a paged list of member orders for one code, loaded lazily and refreshed by pull,
 * load-more, an EventBus event or refreshData. Every path resets or advances NOWPAGE and then
 * calls getData, which asks the API for ROWCOUNT rows of that page. On success the adapter is
 * either replaced (full reload) or appended to (load-more), and load-more is enabled only when the
 * row count is a multiple of ROWCOUNT. statusView then shows the list or an empty message. NOWPAGE
 * is shared by all callbacks, and a failed load-more winds it back.
 */
package com.welmeto.xsq.activity.buy.member;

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
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.MemberOdAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import retrofit2.Call;

public class MemberOdListFragment extends LazyLoadBaseFragment {
    /**
     * Current page, counted from 1; each load-more advances it before the request, and every full
     * reload resets it to 1.
     */
    private int NOWPAGE = 1;
    private final int ROWCOUNT = 8;
    private MemberOdAdapter adapter;
    private String code;
    private StatusView statusView;
    private XsqRefreshListView xrf_fresh;
    public MemberOdListFragment() {
    }

    /**
     * Stores the code in the fragment arguments, where onCreate reads it back; a fragment built
     * with the no-arg constructor keeps code null.
     */
    public static MemberOdListFragment newInstance(String code) {
        MemberOdListFragment fragment = new MemberOdListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            code = bundle.getString("code");
        }
        // The guard stops this instance from registering a second time; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(RefreshMemberOrder event) {
        // Reloads page 1 without a dialog, but only after the first load and while the base
        // fragment reports that it is not visible.
        if (isHasLoadedOnce() && !getIsVisible()) {
            NOWPAGE = 1;
            getData(1, false, false);
        }
    }


    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_movie_fragment_listview, null);
         statusView = (StatusView) v.findViewById(R.id.statusView);
        xrf_fresh = (XsqRefreshListView) v.findViewById(R.id.xrf_fresh);
         xrf_fresh.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NOWPAGE = 1;
                getData(NOWPAGE, false, false);
            }


            @Override
            public void onLoadMore(AbsListView view) {
                NOWPAGE += 1;
                getData(NOWPAGE, true, false);
            }
        });
        // Stays off until the first successful response decides whether more pages may exist.
        xrf_fresh.setCanLoadMore(false);
        ListView listview = xrf_fresh.getListView();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // Reads the adapter field at click time; the field is assigned a few lines below,
                // when the view is built.
                BuyerOrderModel item = adapter.getItem(i);
                MemberOdDetailActivity.startActivity(getActivity(),item);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        adapter = new MemberOdAdapter(getActivity());
        listview.setAdapter(adapter);


        return v;
    }

    @Override
    protected void lazyLoad() {
        statusView.load();
        NOWPAGE=1;
        getData(NOWPAGE,false,false);
    }

    /**
     * Does the same page-1 reload as lazyLoad and pull-to-refresh, but it is the only caller that
     * passes true as the LoadingCallback dialog flag.
     */
    public void refreshData(){
        NOWPAGE = 1;
        getData(NOWPAGE,false,true);
    }


    private void getData(final int pageIndex, final boolean isLoadMore, boolean isShowdialog) {

        Call<BaseModel<List<BuyerOrderModel>>> call = Request.getInstance().getApi().memberOrders(code, pageIndex, ROWCOUNT);
        Request.getInstance().request(46, call, new LoadingCallback<BaseModel<List<BuyerOrderModel>>>(getActivity(),isShowdialog,false) {
            @Override
            public void onSuccess(BaseModel<List<BuyerOrderModel>> response) {
                closeRefresh();
                if(!isLoadMore)
                    adapter.clear();
                adapter.addAll(response.getData());
                // Example: 16 rows gives 16 % 8 == 0, so load-more stays on, while 13 rows turns
                // it off; an empty result also gives 0 and leaves it on.
                xrf_fresh.setCanLoadMore(adapter.getCount() % ROWCOUNT == 0);
                status();
            }

            @Override
            public void onFailed(FlowException t) {
                if (isLoadMore) {
                    // Undoes the increment made in onLoadMore, so the next load-more asks for the
                    // same page again.
                    NOWPAGE--;
                } else {
                    // A failed full reload empties the list only for the "201" code; other codes
                    // keep the rows already shown.
                    if ("201".equals(t.getCode())) {
                        adapter.clear();
                    }
                    xrf_fresh.setCanLoadMore(false);
                }

                // This check also covers load-more failures, so "201" stops further paging in
                // either case.
                if("201".equals(""+t.getCode())){
                    xrf_fresh.setCanLoadMore(false);
                }
                IyouLog.e("ApiEnum.MEMBER_ORDERS",t.getRawMessage());
                closeRefresh();
                status();
            }
        });
    }

    /**
     * Shows the empty-state message when no rows remain; otherwise it hides the status view so the
     * list can be seen.
     */
    private void status() {
        if (adapter.getCount() == 0) {
            statusView.error("暂无订单");
        } else {
            statusView.hide();
        }
    }


    private void closeRefresh() {
        xrf_fresh.close();

    }
}
