/*
 * Lists the user's ask-ticket orders of type "1" in a pull-to-refresh list, eight per page, and
 * opens an order's detail screen on tap. Page 1 is requested whenever the pager reports the page
 * visible, on pull-to-refresh and on a RefreshMemberOrder event; onCreateView itself fetches
 * nothing. Load-more requests the next page. Each request goes through getAskTicketList, which
 * reads the shared pageNum and uses isLoadmore to replace or append rows. The EventBus
 * registration is tied to the view, from onCreateView to onDestroyView.
 */
package com.welmeto.xsq.fragment.begTicket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.beg.BegMemberOdDetailActivity;
import com.welmeto.xsq.fragment.BaseFragment;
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

/**
 * Description:未生效订单（2、已付款1、未付款）
 */
public class NoPayFragment extends BaseFragment {

    private StatusView statusView;
    private XsqRefreshListView lvList;
    private View rootView;
    /**
     * Order type sent as the first argument of every list request.
     */
    private final String type = "1";

    private BegTickListAdapter begTickListAdapter;

    /**
     * Page size; only a reply of exactly this many rows leaves load-more on.
     */
    private final int rowNum = 8;
    private int pageNum = 1;

    /**
     * Rows of the latest successful reply, cleared by the refresh event.
     */
    private List<AskTicketListModel> models;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_beg, container, false);
        // The check avoids a second registration when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        lvList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                AskTicketListModel model = begTickListAdapter.getItem(position);
                // Passes the tapped order's number and pay tip to the detail screen.
                BegMemberOdDetailActivity.startActivity(getActivity(), model.getOrderSn(), model.getPayTip());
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
                // The page is raised first, e.g. from 2 to 3, and that page's rows are appended.
                pageNum++;
                getAskTicketList(true);
            }
        });
    }

    private void initView() {
        statusView = (StatusView) rootView.findViewById(R.id.statusView);
        lvList = (XsqRefreshListView) rootView.findViewById(R.id.xrf_fresh);
        begTickListAdapter = new BegTickListAdapter(getActivity());
        lvList.getListView().setAdapter(begTickListAdapter);
        lvList.setMargin(getActivity().getApplicationContext(), 30.0F);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visible report restarts at page 1 and replaces the list.
        if (isVisibleToUser) {
            pageNum = 1;
            getAskTicketList(false);

        }
    }

    @Subscribe
    public void onEvent(RefreshMemberOrder refresh) {
        // Empties the rows kept from the last reply, then reloads page 1, which replaces the
        // adapter's rows.
        if (models != null) {
            models.clear();
        }
        pageNum = 1;
        getAskTicketList(false);
    }

    private void getAskTicketList(final boolean isLoadmore) {
        Call<BaseModel<List<AskTicketListModel>>> call = Request.getInstance().getApi()
                .getAskTicketList(type, pageNum, rowNum);
        // The request reads pageNum at this moment, so callers adjust it before calling.
        Request.getInstance().request(106, call, new LoadingCallback<BaseModel<List<AskTicketListModel>>>(getActivity(), true) {
            @Override
            public void onSuccess(BaseModel<List<AskTicketListModel>> response) {
                // An empty page turns load-more off; an empty first page also clears the list and
                // says there are no orders. A null list only closes the refresh.
                models = response.getData();
                if (models != null) {
                    if (models.size() != 0) {
                        statusView.hide();
                        if (isLoadmore) {
                            begTickListAdapter.addData(models);
                        } else {
                            begTickListAdapter.setData(models);
                        }
                        // For example, 8 rows allow another page and 6 rows end paging.
                        lvList.setCanLoadMore((models.size() == rowNum));
                    } else {
                        lvList.setCanLoadMore(false);
                        if (!isLoadmore) {
                            begTickListAdapter.setData(models);
                            statusView.error("暂无求票订单");
                        }
                    }
                }
                lvList.close();

            }

            @Override
            public void onFailed(FlowException t) {
                // A failure logs the raw message, turns load-more off, closes the refresh and
                // shows the no-orders message, while the adapter's rows stay in place.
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
