/*
 * Lists hot events in pages of eight and opens the ticket choice screen for a tapped event. The
 * list loads page 1 right after the view is built, and loads it again through upAdapter whenever
 * setUserVisibleHint reports the fragment visible or the base class's lazyLoad hook runs.
 * Pull-to-refresh restarts at page 1 and load-more fetches the next page. getHotTckList replaces
 * or appends the adapter's data and allows more loading only after a full page, and status
 * switches between the list and an empty message.
 */
package com.welmeto.xsq.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.req.ActListReq;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.HotTckAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import retrofit2.Call;

public class HotTckListFragment extends LazyLoadBaseFragment {

    private ListView mLvActivities;
    private HotTckAdapter adapter;
    private XsqRefreshListView mXrfFresh;
    private StatusView mStatusView;
    /**
     * Page size; a response with exactly this many rows is taken to mean more may follow.
     */
    private final int MAXROW = 8;
    /**
     * The page last requested, starting at 1. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int NOWPAGE = 1;

    public HotTckListFragment() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isPrepared is set in onCreateRootView, so a visibility change before the views exist
        // never reaches upAdapter.
        if (isVisibleToUser && isPrepared) {
            upAdapter();
        }
    }

    @Override
    protected void lazyLoad() {
        upAdapter();
    }

    @Nullable
    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_hot_tck, null);
        mXrfFresh = (XsqRefreshListView) rootView.findViewById(R.id.xrf_fresh);
        mStatusView = (StatusView) rootView.findViewById(R.id.statusView);

        // The listener only makes trace calls, but registering it makes the root clickable, so the
        // root itself consumes taps on its empty areas.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        adapter = new HotTckAdapter(getActivity());
        mLvActivities = mXrfFresh.getListView();
        mLvActivities.setAdapter(adapter);
        mLvActivities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                ActModel actModel = adapter.getItem(i);
                Intent intent = new Intent(getActivity(), TicketChooseListActivity.class);
                // The tapped ActModel is passed under its class's simple name as the extra key,
                // and the receiving screen must read it with the same key.
                intent.putExtra(ActModel.class.getSimpleName(), actModel);
                getActivity().startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mXrfFresh.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NOWPAGE = 1;
                getHotTckList(NOWPAGE, false);
            }

            @Override
            public void onLoadMore(AbsListView view) {
                // Example: with pages 1 and 2 loaded, NOWPAGE becomes 3 and page 3 is requested;
                // if that fails, onFailed brings it back to 2.
                NOWPAGE++;
                getHotTckList(NOWPAGE, true);
            }
        });
        // Marks the views ready before the first request, then shows the loading state and fetches
        // page 1.
        isPrepared = true;
        mStatusView.load();
        NOWPAGE = 1;
        getHotTckList(NOWPAGE, false);
        return rootView;
    }

    private void upAdapter() {
        // Requires the views to exist (adapter set) and the fragment to be visible; a reload
        // always restarts from page 1.
        if (getIsVisible() && adapter != null) {
            NOWPAGE = 1;
            getHotTckList(NOWPAGE, false);
        }
    }


    private void getHotTckList(final int nowpage, final boolean isLoadmore) {
        Call<BaseModel<List<ActModel>>> call = Request.getInstance().getApi().postActList(ActListReq.getReq(nowpage, MAXROW,
                "100", "1", null));
        Request.getInstance().request(9, call, new LoadingCallback<BaseModel<List<ActModel>>>(getActivity(), false, false) {
            @Override
            public void onSuccess(BaseModel<List<ActModel>> response) {
                List<ActModel> datas = response.getData();
                // A null or empty page leaves the current rows in place and stops load-more.
                if (datas != null && datas.size() != 0) {
                    if (isLoadmore) {
                        adapter.addDatas(datas);
                    } else {
                        adapter.setDatas(datas);
                    }
                    // For example, 8 rows keeps load-more on, while 5 rows turns it off.
                    if (datas.size() == MAXROW) {
                        mXrfFresh.setCanLoadMore(true);
                    } else {
                        mXrfFresh.setCanLoadMore(false);
                    }
                } else {
                    mXrfFresh.setCanLoadMore(false);
                }
                status();
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.POST_ACT_LIST", t.getRawMessage());
                // A failed load-more undoes the page increment, so the next attempt asks for the
                // same page. A failed first page clears the list, so status shows the empty
                // message.
                if (isLoadmore) {
                    NOWPAGE--;
                } else {
                    adapter.setDatas(null);
                    if (mXrfFresh != null) {
                        mXrfFresh.setCanLoadMore(false);

                    }
                }
                // A "201" code also stops load-more, which matters after a failed load-more, where
                // it was otherwise left on.
                if ("201".equals(t.getCode())) {
                    if (mXrfFresh != null) {
                        mXrfFresh.setCanLoadMore(false);
                    }
                }

                status();

            }
        });
    }

    /**
     * Closes the refresh or load-more indicator after every response, then shows the empty message
     * when the adapter holds no rows.
     */
    private void status() {
        mXrfFresh.close();
        if (adapter.getCount() <= 0) {
            mStatusView.error("暂无演出");
        } else {
            mStatusView.hide();
        }
    }

}
