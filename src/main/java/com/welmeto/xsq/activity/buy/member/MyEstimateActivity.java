/*
 * Shows the reviews for one order in a paged pull-to-refresh list. startActivity passes the order
 * as a serialized extra, and onCreate reads its order id, wires the list's refresh and load-more
 * callbacks, and fetches page 1. getMyComments is the only fetch path, and both callbacks change
 * the shared pageNum field before calling it. A refresh replaces the adapter contents and a
 * load-more appends to them; a failed load-more steps pageNum back so the same page is asked for
 * again.
 */
package com.welmeto.xsq.activity.buy.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.bbs.MineEstimate;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.MineEstimateAdapter;

import java.util.List;

import retrofit2.Call;

/**
 * 查看评价：该订单的评价（myComments）。
 */
public class MyEstimateActivity extends ActionBarActivity {

    /**
     * Page size sent with every request; a reply with at least this many rows is taken to mean
     * another page may exist.
     */
    private static final int ROW_NUM = 10;
    private int pageNum = 1;
    private String orderId;
    private MineEstimateAdapter adapter;
    private XsqRefreshListView listView;

    public static void startActivity(Context context, BuyerOrderModel orderModel) {
        Intent intent = new Intent(context, MyEstimateActivity.class);
        intent.putExtra(BuyerOrderModel.class.getSimpleName(), orderModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_sub);
        mActionBar.setActionBarTitle("我的评价");
        mActionBar.addBackActionButton();
        BuyerOrderModel model = (BuyerOrderModel) getIntent().getSerializableExtra(BuyerOrderModel.class.getSimpleName());
        // A missing extra leaves orderId null, and the requests are still sent with that null id.
        orderId = model == null ? null : model.getOrderId();
        listView = (XsqRefreshListView) findViewById(R.id.listView);
        adapter = new MineEstimateAdapter(this);
        listView.getListView().setAdapter(adapter);
        listView.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and passes false, so onSuccess clears the adapter
                // before adding rows.
                pageNum = 1;
                getMyComments(false);
            }

            @Override
            public void onLoadMore(AbsListView view) {
                // Advanced before the call; if the load-more fails, onFailed steps it back.
                pageNum++;
                getMyComments(true);
            }
        });
        // The status view stays in its loading state until the first reply either hides it or
        // replaces it with an error.
        mStatusView.load();
        getMyComments(false);
    }

    void getMyComments(final boolean isLoadMore) {
        Call<BaseModel<List<MineEstimate>>> call = Request.getInstance().getApi().getMyComments(orderId, pageNum, ROW_NUM);
        Request.getInstance().request(57, call, new LoadingCallback<BaseModel<List<MineEstimate>>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<List<MineEstimate>> response) {
                listView.close();
                mStatusView.hide();
                if (!isLoadMore) {
                    adapter.clear();
                }
                adapter.addAll(response.getData());
                // Example with ROW_NUM 10: a page of 10 rows keeps load-more on, while a page of 7
                // rows or null data turns it off.
                listView.setCanLoadMore(response.getData() != null && response.getData().size() >= ROW_NUM);
            }

            @Override
            public void onFailed(FlowException t) {
                listView.close();
                listView.setCanLoadMore(false);
                // Rolling back keeps pageNum on the last page that loaded (for example from 3 back
                // to 2), so the next load-more asks for page 3 again; the list and status view are
                // left as they were.
                if (isLoadMore) {
                    pageNum--;
                } else if ("201".equals(t.getCode())) {
                    adapter.clear();
                    mStatusView.error("暂无评价");
                } else {
                    mStatusView.error(t.getMessage());
                }
            }
        });
    }
}
