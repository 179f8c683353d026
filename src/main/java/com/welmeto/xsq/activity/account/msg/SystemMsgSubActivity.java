/*
 * Lists system messages (the EnumMsgGroup.Group_0 group) with the same paging as MsgSubActivity,
 * but keeps read state on the device instead of using the server's isSee flag. The count list
 * loaded from CacheManager is handed to the adapter as its read list, so the click listener's
 * additions show up in the list on the next redraw. Each successful load also stores the newest
 * message id from page 1 and the number of rows now loaded. RefreshListener and
 * MsgItemClickListener hold the activity and drive pageNum, getSystemMsg and count.
 */
package com.welmeto.xsq.activity.account.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumMsgGroup;
import com.welmeto.xsq.model.msg.MsgSubModel;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.widget.XsqRefreshListView;

import java.util.List;

import retrofit2.Call;

/**
 * 系统消息：已读记录在本机（count，CacheManager 的 sysMsgCount），最新一条的 id 存为 new_notifiId。
 */
public class SystemMsgSubActivity extends ActionBarActivity {

    int pageNum = 1;
    MsgSubAdapter mAdapter;
    /**
     * This is the same list object the adapter uses as its read list, so changes here need
     * notifyDataSetChanged to show.
     */
    List<String> count;
    private XsqRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_sub);
        mActionBar.setActionBarTitle("系统消息");
        mActionBar.addBackActionButton();

        // Read before the adapter is built, because the adapter keeps this exact reference.
        count = CacheManager.getInstance().getSysMsgCountList();
        mAdapter = new MsgSubAdapter(this, count);
        listView = (XsqRefreshListView) findViewById(R.id.listView);
        listView.getListView().setAdapter(mAdapter);
        listView.getListView().setOnItemClickListener(new MsgItemClickListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        mStatusView.load();
        getSystemMsg(false);
    }

    void getSystemMsg(final boolean isLoadMore) {
        Call<BaseModel<List<MsgSubModel>>> call = Request.getInstance().getApi().getNotifiList(
                EnumMsgGroup.Group_0.getCode(), String.valueOf(pageNum), String.valueOf(MsgSubActivity.ROW_NUM));
        Request.getInstance().request(80, call, new LoadingCallback<BaseModel<List<MsgSubModel>>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<List<MsgSubModel>> response) {
                listView.close();
                mStatusView.hide();
                List<MsgSubModel> data = response.getData();
                // Only a non-empty first page can name the newest message, so its first row's id
                // is saved. Load-more pages never overwrite it.
                if (!isLoadMore && data != null && !data.isEmpty()) {
                    CacheManager.getInstance().saveNewSystemMsgId(data.get(0).getNotifiId());
                }
                mAdapter.setData(data, isLoadMore);
                // Saves the total rows held after merging, not this page's size. Pages of 10 and 4
                // save 14, and a refresh returning 10 saves 10.
                CacheManager.getInstance().saveSysMsgNum(mAdapter.getCount());
                listView.setCanLoadMore(data != null && data.size() >= MsgSubActivity.ROW_NUM);
            }

            @Override
            public void onFailed(FlowException t) {
                listView.close();
                listView.setCanLoadMore(false);
                // Undoes the increment from onLoadMore so the next attempt asks for the same page
                // again.
                if (isLoadMore) {
                    pageNum--;
                } else if ("201".equals(t.getCode())) {
                    mAdapter.setData(null, false);
                    mStatusView.error("暂无消息");
                } else {
                    mStatusView.error(t.getMessage());
                }
            }
        });
    }

    /**
     * Bound to the list's pull-to-refresh and load-more events.
     */
    static class RefreshListener implements XsqRefreshListView.OnRefreshListener {
        final SystemMsgSubActivity activity;

        RefreshListener(SystemMsgSubActivity activity) {
            this.activity = activity;
        }

        public void onRefresh() {
            // Refresh restarts paging at page 1.
            this.activity.pageNum = 1;
            this.activity.getSystemMsg(false);
        }

        public void onLoadMore(AbsListView view) {
            // pageNum is advanced before the request, so the request asks for the next page.
            this.activity.pageNum++;
            this.activity.getSystemMsg(true);
        }
    }

    @NBSInstrumented
    static class MsgItemClickListener implements AdapterView.OnItemClickListener {
        final SystemMsgSubActivity activity;

        MsgItemClickListener(SystemMsgSubActivity activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            MsgSubModel item = this.activity.mAdapter.getItem(position);
            // Each notification id enters count at most once. The adapter redraw and the cache save
            // run only when the list grows.
            if (!this.activity.count.contains(item.getNotifiId())) {
                this.activity.count.add(item.getNotifiId());
                this.activity.mAdapter.notifyDataSetChanged();
                CacheManager.getInstance().saveSysMsgCountList(this.activity.count);
            }
            // Dispatch runs on every click, including clicks on items already in count.
            MessageEventProcessor.instance().processor(this.activity, item);
            NBSEventTraceEngine.onItemClickExit();
        }
    }
}
