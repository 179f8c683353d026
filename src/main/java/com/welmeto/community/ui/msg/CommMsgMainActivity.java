/*
 * Paged conversation list: getData asks getPageCall for page `page` of ROWS rows, appends the
 * result to the list the adapter shares and advances the page. The scroll listener and onResume
 * are the two triggers. Subclasses change the request, the row mode passed to the adapter and
 * whether resuming reloads. loading and hasMore together keep at most one request in flight and
 * stop paging after a short or failed page.
 */
package com.welmeto.community.ui.msg;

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
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.msg.MsgListModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 社区消息：系统消息、私信、约伴和帖子回复的会话列表（每页 20 条，滚到底部加载下一页）。
 * 行的点击去向见 CommMsgMainAdapter。回到本页时从第一页重新载入（未读数会变）。
 */
public class CommMsgMainActivity extends ActionBarActivity {
    private static final int ROWS = 20;
    private RecyclerView recyclerView;
    private View empty;
    private CommMsgMainAdapter adapter;
    private List<MsgListModel> list = new ArrayList<>();
    private int page = 1;
    /**
     * hasMore starts true so the first load runs, and loading stays true while a request is
     * pending.
     */
    private boolean hasMore = true, loading;
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_msg_main);
        mActionBar.setActionBarTitle("消息");
        mActionBar.addBackActionButton();
        empty = findViewById(R.id.empty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommMsgMainAdapter(this, getFrm(), list, R.layout.item_comm_msg_main);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a downward scroll (dy > 0) that has reached the end triggers a load, and
                // never while one is pending or after the last page.
                if (dy > 0 && !rv.canScrollVertically(1) && hasMore && !loading) {
                    getData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadsOnResume()) {
            // Resets paging, but the list itself is cleared only when page 1 answers, so old rows
            // stay visible meanwhile. Since onResume follows onCreate, this is also the first
            // load.
            page = 1;
            hasMore = true;
            getData();
        }
    }

    /** 行的 frm（见 CommMsgMainAdapter）。 */
    protected int getFrm() {
        return 0;
    }

    protected boolean reloadsOnResume() {
        return true;
    }

    protected Call<BaseModel<List<MsgListModel>>> getPageCall(int rows, int pageNum) {
        return Request.getInstance().getCommApi().postMessageList(rows, pageNum);
    }

    protected void getData() {
        loading = true;
        // The requested page is captured so the callback clears and advances against the page it
        // asked for, even if page changed in between.
        final int p = page;
        call = getPageCall(ROWS, p);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<List<MsgListModel>>>(this, p == 1) {
            @Override
            public void onSuccess(BaseModel<List<MsgListModel>> response) {
                loading = false;
                List<MsgListModel> data = response.getData();
                if (p == 1) {
                    list.clear();
                }
                if (data != null) {
                    list.addAll(data);
                }
                // A full page means there may be more: 20 rows keeps paging going, while 13 stops
                // it.
                hasMore = data != null && data.size() >= ROWS;
                page = p + 1;
                adapter.notifyDataSetChanged();
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(FlowException t) {
                loading = false;
                // A failure ends paging until the next resume resets hasMore, and only a failed
                // first page replaces the list with the empty view.
                hasMore = false;
                if (p == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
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
