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
 * 系统消息（extra "memberId"），每页 20 条，滚到底部加载下一页。行用 CommMsgMainAdapter（frm 1）。
 */
public class CommSystemMsgActiivty extends ActionBarActivity {
    private static final int ROWS = 20;
    private RecyclerView recyclerView;
    private View empty;
    private CommMsgMainAdapter adapter;
    private List<MsgListModel> list = new ArrayList<>();
    private int page = 1;
    private boolean hasMore = true, loading;
    private Call call;
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_msg_main);
        mActionBar.setActionBarTitle("系统消息");
        mActionBar.addBackActionButton();
        empty = findViewById(R.id.empty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommMsgMainAdapter(this, 1, list, R.layout.item_comm_msg_main);
        recyclerView.setAdapter(adapter);
        memberId = getIntent().getStringExtra("memberId");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1) && hasMore && !loading) {
                    getData();
                }
            }
        });
        getData();
    }


    private void getData() {
        loading = true;
        final int p = page;
        call = Request.getInstance().getCommApi().postSystemMessageList(ROWS, p, parseId(memberId));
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
                hasMore = data != null && data.size() >= ROWS;
                page = p + 1;
                adapter.notifyDataSetChanged();
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(FlowException t) {
                loading = false;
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

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        Request.getInstance().requestCancel(call);
        super.onDestroy();
    }
}
