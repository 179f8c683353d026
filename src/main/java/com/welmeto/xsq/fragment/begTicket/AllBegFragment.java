/*
 * Lists the member's ticket-request orders in a paged pull-to-refresh list of eight rows per page,
 * and opens an order's detail screen on tap. getAskTicketList fetches page pageNum for type "0".
 * Pull-to-refresh resets pageNum to 1 and replaces the rows, while load-more increments it and
 * appends. The first fetch happens in lazyLoad, and a RefreshMemberOrder posted on EventBus
 * restarts from page one. The EventBus registration lasts from onCreate to onDestroy, not with the
 * view.
 */
package com.welmeto.xsq.fragment.begTicket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.beg.BegMemberOdDetailActivity;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.beg.AskTicketListModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.BegTickListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import retrofit2.Call;

public class AllBegFragment extends LazyLoadBaseFragment {

    private View rootView;
    private XsqRefreshListView lvList;
    private BegTickListAdapter begTickListAdapter;
    private StatusView statusView;
    /**
     * Fixed filter and page size; a page exactly rowNum long keeps load-more enabled.
     */
    private final String type = "0";
    private final int rowNum = 8;
    /**
     * Page index starting at 1. onLoadMore increments it before requesting, and refresh and events
     * reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Holds only the latest response page, not every row shown; the adapter keeps the accumulated
     * rows.
     */
    private List<AskTicketListModel> models;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_beg, container, false);
        initView();
        initListener();
        return rootView;
    }


    private void initView() {
        statusView = (StatusView) rootView.findViewById(R.id.statusView);
        lvList = (XsqRefreshListView) rootView.findViewById(R.id.xrf_fresh);
        lvList.getListView().setAdapter(begTickListAdapter = new BegTickListAdapter(getActivity()));
        lvList.setMargin(getActivity().getApplicationContext(), 30.0F);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        lvList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                AskTicketListModel model = begTickListAdapter.getItem(position);
                // Order status "2" uses the overload that also takes the status. Every other
                // status opens the detail screen with only the order number and pay tip.
                if (TextUtils.equals(model.getOrderStatus(), "2")) {
                    BegMemberOdDetailActivity.startActivity(getActivity(), model.getOrderSn(), model.getOrderStatus(), model.getPayTip());
                } else {
                    BegMemberOdDetailActivity.startActivity(getActivity(), model.getOrderSn(), model.getPayTip());
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        lvList.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getAskTicketList(false);
            }

            @Override
            public void onLoadMore(AbsListView view) {
                // pageNum rises before the request and is not rolled back if the request fails,
                // but a failure also turns load-more off.
                pageNum++;
                getAskTicketList(true);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void lazyLoad() {
        getAskTicketList(false);
    }

    @Subscribe
    public void onEvent(RefreshMemberOrder refresh) {
        // Empties the last page list in place, then reloads from page one as a pull-to-refresh
        // would.
        if (models != null) {
            models.clear();
        }
        pageNum = 1;
        getAskTicketList(false);
    }

    private void getAskTicketList(final boolean isLoadmore) {
        Call<BaseModel<List<AskTicketListModel>>> call = Request.getInstance().getApi().getAskTicketList(type, pageNum, rowNum);
        Request.getInstance().request(106, call, new LoadingCallback<BaseModel<List<AskTicketListModel>>>(getActivity(), true) {
            @Override
            public void onSuccess(BaseModel<List<AskTicketListModel>> response) {
                // A null payload changes no rows and only closes the refresh state below.
                models = response.getData();
                if (models != null) {
                    // An empty page stops load-more; an empty first page also clears the rows and
                    // says there are no orders.
                    if (models.size() != 0) {
                        statusView.hide();
                        if (isLoadmore) {
                            begTickListAdapter.addData(models);
                        } else {
                            begTickListAdapter.setData(models);
                        }
                        // With rowNum 8, a full page of 8 leaves load-more on, while a page of 5
                        // marks the last page and turns it off.
                        lvList.setCanLoadMore(models.size() == rowNum);
                    } else {
                        lvList.setCanLoadMore(false);
                        if (!isLoadmore) {
                            begTickListAdapter.setData(models);
                            statusView.error("暂无求票订单");
                        }
                    }
                }
                // close runs on every success path, so the pull or load-more indicator always
                // stops.
                lvList.close();
            }

            @Override
            public void onFailed(FlowException t) {
                // Any failure stops paging and shows the no-orders message, even on a load-more
                // where earlier rows are still listed.
                IyouLog.e("ApiEnum.GET_ASK_TICKET_LIST", t.getRawMessage());
                lvList.setCanLoadMore(false);
                lvList.close();
                begTickListAdapter.notifyDataSetChanged();
                statusView.load();
                statusView.error("暂无求票订单");
            }
        });
    }
}
