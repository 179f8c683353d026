/*
 * Shows one page of large events from getActivityList in a ListView, with one banner-style row per
 * HomeActivityBean, and opens the bean's Event through IntentAction on a tap. onCreate builds the
 * adapter and calls getData, which puts the status view into loading. Both the success and the
 * failure callback end in status, which picks the empty message or hides the status view by the
 * adapter count. The pending call is kept in a field so that onDestroy can cancel it.
 */
package com.welmeto.xsq.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.widget.adapter.BaseAdapterHelper;
import com.welmeto.framework.widget.adapter.MultiItemTypeSupport;
import com.welmeto.framework.widget.adapter.QuickAdapter;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.home.HomeActivityBean;
import com.welmeto.xsq.utils.IntentAction;
import com.welmeto.xsq.widget.StatusView;

import java.util.List;

import retrofit2.Call;

/**
 * 大型活动列表（getActivityList），行的样式同首页活动轮播；点击按活动的 Event 跳转。
 */
public class MarketingActivitysActivity extends ActionBarActivity {

    /**
     * Page size for the single request; only page 1 is asked for, so at most this many rows are
     * listed.
     */
    private static final int ROWS = 20;

    private QuickAdapter<HomeActivityBean> adapter;
    private StatusView statusView;
    /**
     * Assigned in getData and cancelled in onDestroy.
     */
    private Call call;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MarketingActivitysActivity.class);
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
        mActionBar.setActionBarTitle("大型活动");
        mActionBar.addBackActionButton();
        statusView = (StatusView) findViewById(R.id.alh_status);
        ListView listView = (ListView) findViewById(R.id.alh_list);
        // A single view type whose layout is always item_activities_banner, so every row inflates
        // the same view.
        listView.setAdapter(adapter = new QuickAdapter<HomeActivityBean>(this, null, new MultiItemTypeSupport<HomeActivityBean>() {
            @Override
            public int getLayoutId(int position, HomeActivityBean data) {
                return R.layout.item_activities_banner;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public int getItemViewType(int position, HomeActivityBean data) {
                return 0;
            }
        }) {
            // Prefixing "" turns a null image URL into the text "null" before Uri.parse, so parse
            // never receives null.
            @Override
            protected void convert(BaseAdapterHelper helper, HomeActivityBean item) {
                ((SimpleDraweeView) helper.retrieveView(R.id.sdv_pic)).setImageURI(Uri.parse("" + item.getImgUrl()));
                helper.setText(R.id.type, item.getType());
                helper.setText(R.id.sponsor, item.getSponsor());
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.subtitle, item.getSubtitle());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose Event is null do nothing on a tap.
                HomeActivityBean bean = adapter.getItem(position);
                if (bean.getEvent() != null) {
                    IntentAction.toActionByActivity(MarketingActivitysActivity.this, bean.getEvent());
                }
            }
        });
        getData();
    }

    private void getData() {
        // The loading state stays until status runs in either callback.
        statusView.load();
        call = Request.getInstance().getApi().getActivityList(1, ROWS);
        Request.getInstance().request(84, call, new LoadingCallback<BaseModel<List<HomeActivityBean>>>(this, false) {
            @Override
            public void onSuccess(BaseModel<List<HomeActivityBean>> response) {
                // Clearing first makes a repeated load replace the rows instead of appending to
                // them.
                adapter.clear();
                adapter.addAll(response.getData());
                adapter.notifyDataSetChanged();
                status();
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_ACTIVITY_LIST", t.getRawMessage());
                // A failed first load leaves the adapter empty, so it shows the same "no events"
                // message as an empty success.
                status();
            }
        });
    }

    private void status() {
        // Zero rows show the error text; one or more rows hide the status view to reveal the list.
        if (adapter.getCount() == 0) {
            statusView.error("暂无活动");
        } else {
            statusView.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request before teardown so no callback runs against a destroyed screen.
        Request.getInstance().requestCancel(call);
        super.onDestroy();
    }
}
