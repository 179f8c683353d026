/*
 * Shows the wallet's income and expense records as a paged list. onCreate builds an adapter over
 * the shared datas list, attaches DetailRefreshListener and makes the first request. Refresh and
 * load-more both go through getWalletDateil, which asks for the page held in pageNuml. A refresh
 * resets pageNuml to 1 and its reply replaces datas, while load-more advances pageNuml first and
 * its reply is appended. Whether more pages can be loaded is decided from the size of each reply.
 */
package com.welmeto.xsq.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.WalletDetailModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.XsqRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 钱包收支明细，下拉刷新、上拉加载（DetailRefreshListener）。
 */
public class WalletDetailActivity extends ActionBarActivity {

    /**
     * Page size sent to the server and also the threshold for load-more: a reply with fewer than
     * 15 rows is treated as the last page.
     */
    private static final int ROW_NUM = 15;
    /**
     * Page to request next; DetailRefreshListener sets it before each call, and it is rolled back
     * by one when a load-more fails.
     */
    int pageNuml = 1;
    private XsqRefreshListView listView;
    /**
     * Backing list for the adapter; it is changed only in the request callbacks, and each change
     * is followed by notifyDataSetChanged.
     */
    private final List<WalletDetailModel> datas = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_sub);
        mActionBar.setActionBarTitle("收支明细");
        mActionBar.addBackActionButton();
        listView = (XsqRefreshListView) findViewById(R.id.listView);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public WalletDetailModel getItem(int position) {
                return datas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View cv, ViewGroup parent) {
                // Reuses the recycled row view when one is given; there is no holder, so the three
                // TextViews are looked up on every bind.
                if (cv == null) {
                    cv = getLayoutInflater().inflate(R.layout.item_wallet_detail, parent, false);
                }
                WalletDetailModel item = getItem(position);
                ((TextView) cv.findViewById(R.id.dealTypeName)).setText(item.getDealTypeName());
                ((TextView) cv.findViewById(R.id.dealTime)).setText(item.getDealTime());
                ((TextView) cv.findViewById(R.id.dealMoney)).setText(item.getDealMoney());
                return cv;
            }
        };
        listView.getListView().setAdapter(adapter);
        listView.setOnRefreshListener(new DetailRefreshListener(this));
        // The loading state stays until the first reply hides it or replaces it with an error.
        mStatusView.load();
        getWalletDateil(false);
    }

    void getWalletDateil(final boolean isLoadMore) {
        Call<BaseModel<List<WalletDetailModel>>> call = Request.getInstance().getApi()
                .walletDetail(String.valueOf(pageNuml), String.valueOf(ROW_NUM));
        Request.getInstance().request(63, call, new LoadingCallback<BaseModel<List<WalletDetailModel>>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<List<WalletDetailModel>> response) {
                // close() is called on success and failure alike.
                listView.close();
                mStatusView.hide();
                // On refresh the old rows are cleared only after the new page has arrived, so a
                // failed refresh leaves them on screen.
                if (!isLoadMore) {
                    datas.clear();
                }
                if (response.getData() != null) {
                    datas.addAll(response.getData());
                }
                adapter.notifyDataSetChanged();
                // Example: 15 rows on page 2 keep load-more on; 9 rows or a null body switch it
                // off.
                listView.setCanLoadMore(response.getData() != null && response.getData().size() >= ROW_NUM);
            }

            @Override
            public void onFailed(FlowException t) {
                listView.close();
                listView.setCanLoadMore(false);
                // A failed load-more steps pageNuml back, e.g. from 3 to 2, so the next load-more
                // asks for page 3 again; rows already shown stay.
                if (isLoadMore) {
                    pageNuml--;
                } else if ("201".equals(t.getCode())) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    mStatusView.error("暂无明细");
                } else {
                    mStatusView.error(t.getMessage());
                }
            }
        });
    }

    /**
     * Static class that holds the activity instead of an anonymous inner class; it only sets
     * pageNuml before calling getWalletDateil.
     */
    static class DetailRefreshListener implements XsqRefreshListView.OnRefreshListener {
        final WalletDetailActivity activity;

        DetailRefreshListener(WalletDetailActivity walletDetailActivity) {
            this.activity = walletDetailActivity;
        }

        public void onRefresh() {
            this.activity.pageNuml = 1;
            this.activity.getWalletDateil(false);
        }

        public void onLoadMore(AbsListView view) {
            this.activity.pageNuml = this.activity.pageNuml + 1;
            this.activity.getWalletDateil(true);
        }
    }
}
