/*
 * Shows one message group as a paged list fetched from the server, ten rows per page. onCreate
 * reads the group and title from the intent, wires the adapter and listeners, then loads page 1.
 * getMsgSub is the single loader for both refresh and load-more, with pageNum holding the page to
 * request. The adapter is built without a read list, so each row's weight follows that item's
 * isSee flag.
 */
package com.welmeto.xsq.activity.account.msg;

import android.os.Bundle;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.msg.MsgSubModel;
import com.welmeto.xsq.widget.XsqRefreshListView;

import java.util.List;

import retrofit2.Call;

/**
 * 一个消息组（"msgGroupType"）的消息列表；点一条未读消息即报已读并按类型打开。
 */
public class MsgSubActivity extends ActionBarActivity {

    /**
     * Page size sent to the server; SystemMsgSubActivity reuses it. A page with fewer rows than
     * this ends paging.
     */
    static final int ROW_NUM = 10;

    /**
     * One-based page number that getMsgSub reads when it builds the request.
     */
    int pageNum = 1;
    MsgSubAdapter mAdapter;
    private String msgGroupType;
    private XsqRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_sub);
        mActionBar.setActionBarTitle(getIntent().getStringExtra("title"));
        mActionBar.addBackActionButton();

        msgGroupType = getIntent().getStringExtra("msgGroupType");
        mAdapter = new MsgSubAdapter(this, null);
        listView = (XsqRefreshListView) findViewById(R.id.listView);
        listView.getListView().setAdapter(mAdapter);
        listView.getListView().setOnItemClickListener(new MsgSubItemClickListener(this));
        listView.setOnRefreshListener(new MsgSubRefreshListener(this));
        mStatusView.load();
        // The status view shows loading until the first response either hides it or replaces it
        // with an error.
        getMsgSub(false);
    }

    void getMsgSub(final boolean isLoadMore) {
        Call<BaseModel<List<MsgSubModel>>> call = Request.getInstance().getApi()
                .getNotifiList(msgGroupType, String.valueOf(pageNum), String.valueOf(ROW_NUM));
        Request.getInstance().request(80, call, new LoadingCallback<BaseModel<List<MsgSubModel>>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<List<MsgSubModel>> response) {
                listView.close();
                mStatusView.hide();
                // isLoadMore decides whether the page is appended or replaces the list.
                mAdapter.setData(response.getData(), isLoadMore);
                // Paging stays open only when a full page came back. For example, 10 rows allow
                // another load, while 7 rows or a null list stop it.
                listView.setCanLoadMore(response.getData() != null && response.getData().size() >= ROW_NUM);
            }

            @Override
            public void onFailed(FlowException t) {
                listView.close();
                listView.setCanLoadMore(false);
                // A failed load-more steps pageNum back by one and keeps the rows already shown.
                // Only a first-page failure touches the status view, and code "201" there is
                // treated as an empty group.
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
     * 报告该消息已读。
     */
    void msgCount(String notifiId) {
        // Neither callback acts, so the outcome of this request never reaches the screen.
        Call<BaseModel> call = Request.getInstance().getApi().msgCount(msgGroupType, notifiId);
        Request.getInstance().request(78, call, new LoadingCallback<BaseModel>(this, false, false) {
            @Override
            public void onSuccess(BaseModel response) {
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }
}
