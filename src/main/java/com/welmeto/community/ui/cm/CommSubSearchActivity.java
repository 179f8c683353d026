/*
 * Lists every circle matching the "key" extra, 20 per page, and appends the next page when the
 * list is scrolled to its end. getData requests the page held in page. It records whether a full
 * page came back and shows the empty view when nothing has loaded. The loading flag and hasMore
 * gate the scroll listener, so only one request runs at a time and paging stops after a short page
 * or a failure.
 */
package com.welmeto.community.ui.cm;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.CommSearchCircleAndActInfo;
import com.welmeto.xsq.model.CommSearchCircleInfo;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 搜索结果“更多”：关键字（extra "key"）匹配的全部圈子，每页 20 条，滚到底部加载下一页。
 */
public class CommSubSearchActivity extends ActionBarActivity {
    private static final int ROWS = 20;
    /**
     * Used both as the search term and as the action bar title; it is also passed to the adapter.
     */
    private String key;
    private View empty;
    private CommSearchAdapter adapter;
    private List<CommSearchCircleInfo> list = new ArrayList<>();
    /**
     * One-based number of the next page to request; it only moves forward after a successful load.
     */
    private int page = 1;
    /**
     * hasMore turns false after a short page or any failure, which permanently stops further loads
     * on this screen.
     */
    private boolean hasMore = true, loading;
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_msg_main);
        key = getIntent().getStringExtra("key");
        mActionBar.setActionBarTitle(key);
        mActionBar.addBackActionButton();
        empty = findViewById(R.id.empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommSearchAdapter(this, list, R.layout.item_comm_search, key);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires only on a downward scroll once the list can no longer scroll down, and
                // only when no request is running and more rows may exist.
                if (dy > 0 && !rv.canScrollVertically(1) && hasMore && !loading) {
                    getData();
                }
            }
        });
        getData();
    }

    private void getData() {
        loading = true;
        // The page number is captured so the callbacks use the page that was requested, not a
        // later value of the field.
        final int p = page;
        call = Request.getInstance().getCommApi().postCommSearchCircleAndAct(ROWS, p, 1, key);
        // The blocking loading dialog is shown only for the first page; later pages load in the
        // background.
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<CommSearchCircleAndActInfo>>(this, p == 1) {
            @Override
            public void onSuccess(BaseModel<CommSearchCircleAndActInfo> response) {
                loading = false;
                List<CommSearchCircleInfo> data = response.getData() == null ? null : response.getData().getCircleList();
                if (data != null) {
                    list.addAll(data);
                }
                // A full page of 20 keeps paging on; 13 rows, or a null list, ends it.
                hasMore = data != null && data.size() >= ROWS;
                page = p + 1;
                adapter.notifyDataSetChanged();
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(FlowException t) {
                loading = false;
                hasMore = false;
                // A failed first page shows the empty view; a failed later page keeps the rows
                // already shown and shows the error message instead.
                if (p == 1) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.toast(t.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        Request.getInstance().requestCancel(call);
        super.onDestroy();
    }
}
