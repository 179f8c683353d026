/*
 * Shows the question-and-answer list for one activity, named by the "actCode" extra, in a
 * pull-to-refresh list. onCreate shows the loading state and loads the first page. Refresh and
 * load-more events go to AnsweringActivityRefreshListener. loadEsqReplyData either replaces or
 * extends datas and hands the whole list to the adapter. Load-more stays enabled while fewer rows
 * are held than the server's total.
 */
package com.welmeto.xsq.activity.account.msg;

import android.os.Bundle;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.EsqReply;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.bbs.EsqReplyEntity;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.EsqReplyAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 答疑回复：活动（"actCode"）的问答列表。
 */
public class AnsweringActivity extends ActionBarActivity {

    private static final int ROW_NUM = 10;

    /**
     * Page number sent with each getActQa request; starts at 1.
     */
    int pageNum = 1;
    private String actCode;
    private EsqReplyAdapter adapter;
    /**
     * Holds every loaded row; the adapter is handed this same list after each load.
     */
    private final List<EsqReply> datas = new ArrayList<>();
    private XsqRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_sub);
        mActionBar.setActionBarTitle("答疑回复");
        mActionBar.addBackActionButton();

        actCode = getIntent().getStringExtra("actCode");
        adapter = new EsqReplyAdapter(this);
        listView = (XsqRefreshListView) findViewById(R.id.listView);
        listView.getListView().setAdapter(adapter);
        listView.setOnRefreshListener(new AnsweringActivityRefreshListener(this));
        mStatusView.load();
        loadEsqReplyData(false);
    }

    void loadEsqReplyData(final boolean isLoadMore) {
        Call<BaseModel<EsqReplyEntity>> call = Request.getInstance().getApi().getActQa(actCode, pageNum, ROW_NUM, 0);
        Request.getInstance().request(21, call, new LoadingCallback<BaseModel<EsqReplyEntity>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<EsqReplyEntity> response) {
                listView.close();
                mStatusView.hide();
                // A normal load replaces the rows; a load-more appends to them.
                if (!isLoadMore) {
                    datas.clear();
                }
                EsqReplyEntity entity = response.getData();
                if (entity != null && entity.getData() != null) {
                    datas.addAll(entity.getData());
                }
                adapter.setDatas(datas);
                // Compares rows held against the server total. With 10 rows and a total of 23,
                // more can load; at 23 of 23, or with a null entity, load-more turns off.
                listView.setCanLoadMore(entity != null && datas.size() < entity.getTotel());
            }

            @Override
            public void onFailed(FlowException t) {
                listView.close();
                listView.setCanLoadMore(false);
                // A failed load-more steps the page counter back and keeps the rows shown; a
                // failed first load shows the error in the status view.
                if (isLoadMore) {
                    pageNum--;
                } else {
                    mStatusView.error("201".equals(t.getCode()) ? "暂无答疑" : t.getMessage());
                }
            }
        });
    }
}
