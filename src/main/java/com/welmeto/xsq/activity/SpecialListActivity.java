/*
 * Loads the special list once from getSpecialList into a ProductAdapter and opens
 * TicketChooseListActivity with the tapped ActModel. getData shows loading, and both callbacks end
 * in status, which shows "暂无演出" when the adapter is empty and otherwise hides the status view. The
 * pending call is kept for cancellation in onDestroy.
 */
package com.welmeto.xsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.adapter.ProductAdapter;

import java.util.List;

import retrofit2.Call;

/**
 * 专题列表（getSpecialList），行 → 演出详情。
 */
public class SpecialListActivity extends ActionBarActivity {

    private ProductAdapter adapter;
    private StatusView statusView;
    private Call call;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SpecialListActivity.class);
        // A context that is not an Activity has no task to start in, so NEW_TASK is added.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_host);
        mActionBar.setActionBarTitle("专题");
        mActionBar.addBackActionButton();
        statusView = (StatusView) findViewById(R.id.alh_status);
        ListView listView = (ListView) findViewById(R.id.alh_list);
        adapter = new ProductAdapter(this);
        adapter.setItemBackgroundResource(R.drawable.dw_bg_click);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SpecialListActivity.this, TicketChooseListActivity.class);
                // Passes the whole ActModel of the row, under its simple class name as the key.
                intent.putExtra(ActModel.class.getSimpleName(), adapter.getItem(position));
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {
        statusView.load();
        call = Request.getInstance().getApi().getSpecialList();
        Request.getInstance().request(86, call, new LoadingCallback<BaseModel<List<ActModel>>>(this, false) {
            @Override
            public void onSuccess(BaseModel<List<ActModel>> response) {
                // Clearing before adding makes a reload replace the rows instead of appending.
                adapter.clear();
                adapter.addAll(response.getData());
                status();
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_SPECIAL_LIST", t.getRawMessage());
                // A failure keeps whatever rows are present, so a failed first load shows the
                // empty message.
                status();
            }
        });
    }

    private void status() {
        if (adapter.getCount() == 0) {
            statusView.error("暂无演出");
        } else {
            statusView.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request before teardown so no callback touches the destroyed views.
        Request.getInstance().requestCancel(call);
        super.onDestroy();
    }
}
