/*
 * A paged list of recommended activities, loaded lazily from the API with the action code taken
 * from the arguments. Pull-to-refresh goes back to page 1 and replaces the list; load-more moves
 * the page counter forward and appends. Both go through getData, whose callback updates the
 * adapter, the load-more switch and the status view. Tapping an item opens the ticket choice
 * screen with that activity.
 */
package com.welmeto.xsq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.ModuleType;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.ProductAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import retrofit2.Call;

/**
 * 描述：
 * 推荐活动列表
 */
public class ProductFragment extends LazyLoadBaseFragment {

    public static final String ACTION = "action";
    public static final String FIX_PRICE = "fix_price";
    private ModuleType moduleType = ModuleType.NONE;
    private XsqRefreshListView xrf_fresh;
    private StatusView statusView;
    private ProductAdapter adapter;
    /**
     * The current page starts at 1. Refresh, load-more and the failure rollback all share it.
     */
    private int NOWPAGE = 1;
    private final int ROWCOUNT = 15;
    private String code;
    private boolean fixPrice;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int layoutTp = 0;
        if (bundle != null) {
            code = bundle.getString(ACTION);
            fixPrice = bundle.getBoolean(FIX_PRICE);
            ModuleType type = ModuleType.obtainModuleType(code);
            // An action code that maps to no module type falls back to DiscountTck.
            if (type == ModuleType.NONE) {
                type = ModuleType.DiscountTck;
            }
            moduleType = type;
            // Any non-zero "layoutTp" argument selects the second list layout.
            layoutTp = bundle.getInt("layoutTp", 0);
        }
        View v = inflater.inflate(layoutTp == 0 ? R.layout.layout_fragment_listview : R.layout.layout_fragment_listview2, null);
        statusView = (StatusView) v.findViewById(R.id.statusView);
        xrf_fresh = (XsqRefreshListView) v.findViewById(R.id.xrf_fresh);
        xrf_fresh.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The assignment inside the call sets the page back to 1 and passes 1.
                getData(NOWPAGE = 1, false);
            }

            @Override
            public void onLoadMore(AbsListView view) {
                // The page is advanced before the request; if the request fails, onFailed moves it
                // back.
                getData(++NOWPAGE, true);
            }
        });
        // Load-more stays off until a page arrives and shows that more rows may exist.
        xrf_fresh.setCanLoadMore(false);
        ListView listView = xrf_fresh.getListView();
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(getActivity(), TicketChooseListActivity.class);
                intent.putExtra(ActModel.class.getSimpleName(), adapter.getItem(position));
                getActivity().startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        adapter = new ProductAdapter(getActivity());
        adapter.fixPriceView(fixPrice);
        listView.setAdapter(adapter);
        return v;
    }

    @Override
    protected void lazyLoad() {
        statusView.load();
        // The page is reset so a first load always asks for page 1, whatever earlier loads left
        // behind.
        NOWPAGE = 1;
        getData(NOWPAGE, false);
    }

    public void refreshData() {
        NOWPAGE = 1;
        getData(NOWPAGE, false);
    }

    private void getData(final int pageIndex, final boolean isLoadMore) {
        // code is null when the fragment was created without arguments.
        Call<BaseModel<List<ActModel>>> call =  Request.getInstance().getApi().getRecommendActList(code, pageIndex, ROWCOUNT);
        Request.getInstance().request(14, call, new LoadingCallback<BaseModel<List<ActModel>>>(){
            @Override
            public void onSuccess(BaseModel<List<ActModel>> model) {
                closeRefresh();
                if (isLoadMore == false) {
                    // A refresh replaces the list, while a load-more appends to what is already
                    // there.
                    adapter.clear();
                }
                adapter.setModuleType(moduleType);
                adapter.addAll(model.getData());
                // Load-more is enabled only when the total row count is a multiple of 15. For
                // example, a first page of 15 rows gives 15 % 15 = 0, so it is enabled; a second
                // page of 7 rows makes 22, so it is disabled.
                xrf_fresh.setCanLoadMore(adapter.getCount() % ROWCOUNT == 0);
                status();
            }

            @Override
            public void onFailed(FlowException e) {
                if (isLoadMore) {
                    // Undoing the pre-increment makes the next load-more ask for the same page
                    // again.
                    NOWPAGE--;
                } else {
                    // On a refresh, error code "201" empties the list, so status() then shows the
                    // no-data message.
                    if ("201".equals(e.getCode())) {
                        adapter.clear();
                    }
                    xrf_fresh.setCanLoadMore(false);
                }
                // Code "201" turns load-more off in both refresh and load-more mode.
                if ("201".equals("" + e.getCode())) {
                    xrf_fresh.setCanLoadMore(false);
                }
                IyouLog.e("ApiEnum.GET_RECOMMEND_ACT_LIST", e.getRawMessage());
                closeRefresh();
                status();
            }
        });
    }

    private void status() {
        // With no rows the status view shows the "no data" error text; otherwise it is hidden.
        if (adapter.getCount() == 0) {
            statusView.error("暂无数据");
        } else {
            statusView.hide();
        }
    }

    private void closeRefresh() {
        xrf_fresh.close();
    }
}
