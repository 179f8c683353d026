/*
 * Lists the user's favourite shows page by page in a pull-to-refresh list, and each row opens the
 * ticket detail screen. Nothing is built until the login check calls back into initView, which
 * wires refresh and load-more to getFavoriteActivityList. That method keeps NOWPAGE pointing at
 * the next page to fetch. It replaces the adapter contents for page 1 and appends for later pages.
 * status then shows the empty message or hides the status view, depending on the adapter count.
 */
package com.welmeto.xsq.activity.account.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.ProductAdapter;

import java.util.List;

import retrofit2.Call;

/**
 * 我的收藏：收藏的演出，分页加载，点一条进演出详情。
 */
public class MyFavoriteActivity extends ActionBarActivity {

    /**
     * Page size sent to the server; a page shorter than this counts as the last one.
     */
    private static final int ROW_NUM = 10;

    /** 登录监听在别的包，读不到父类受保护的 mStatusView，这里给它一个同包可见的引用。 */
    StatusView mStatusView;
    /** 下一次要取的页（从 1 起）。 */
    int NOWPAGE = 1;

    private XsqRefreshListView xsqRefreshListView;
    private ProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        mActionBar.setActionBarTitle("我的收藏");
        mActionBar.addBackActionButton();
        mStatusView = getmStatusView();
        checkLlogin(new MyFavoriteActivityLoginListener(this));
    }

    void initView() {
        xsqRefreshListView = (XsqRefreshListView) findViewById(R.id.xsqRefresh);
        // Load-more stays off until a response shows a full page.
        xsqRefreshListView.setCanLoadMore(false);
        xsqRefreshListView.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success handler clear the adapter before adding
                // rows.
                NOWPAGE = 1;
                getFavoriteActivityList(NOWPAGE);
            }

            @Override
            public void onLoadMore(AbsListView view) {
                // NOWPAGE already points at the next page, set by the previous success.
                getFavoriteActivityList(NOWPAGE);
            }
        });
        ListView listView = xsqRefreshListView.getListView();
        adapter = new ProductAdapter(this);
        adapter.setItemBackgroundResource(R.drawable.dw_bg_click);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GotoManger.getInstance().GotoTicketDetailActivity(MyFavoriteActivity.this, adapter.getItem(position));
            }
        });
    }

    /**
     * 取第 page 页；第 1 页替换列表，其后追加。取到数据后 NOWPAGE 指向下一页。
     */
    void getFavoriteActivityList(final int page) {
        Call<BaseModel<List<ActModel>>> call = Request.getInstance().getApi().getFavoriteActivityList(page, ROW_NUM);
        Request.getInstance().request(83, call, new LoadingCallback<BaseModel<List<ActModel>>>(this, false) {
            @Override
            public void onSuccess(BaseModel<List<ActModel>> response) {
                if (page == 1) {
                    adapter.clear();
                }
                List<ActModel> list = response.getData();
                if (list != null) {
                    adapter.addAll(list);
                }
                adapter.notifyDataSetChanged();
                NOWPAGE = page + 1;
                // More is offered only after a full page. With ROW_NUM 10, a page of 10 enables
                // load-more; a page of 7 or a null list disables it.
                xsqRefreshListView.setCanLoadMore(list != null && list.size() >= ROW_NUM);
                xsqRefreshListView.close();
                status(null);
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_FAVORITE_ACTIVITY_LIST", t.getRawMessage());
                // The code is turned into a String before comparing. Code 201 on page 1 empties
                // the list, so status shows the empty text rather than an error; any other failure
                // keeps the rows already shown.
                if (page == 1 && "201".equals("" + t.getCode())) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                xsqRefreshListView.setCanLoadMore(false);
                xsqRefreshListView.close();
                status("201".equals("" + t.getCode()) ? null : t.getMessage());
            }
        });
    }

    private void status(String err) {
        if (adapter.getCount() == 0) {
            // A null or empty err falls back to the empty-list text. A message only shows when
            // there are no rows, so a failed load-more on a filled list just hides the status
            // view.
            mStatusView.error(err == null || err.isEmpty() ? "暂无收藏" : err);
        } else {
            mStatusView.hide();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从详情页回来时收藏可能变了
        if (adapter != null) {
            NOWPAGE = 1;
            getFavoriteActivityList(NOWPAGE);
        }
    }
}
