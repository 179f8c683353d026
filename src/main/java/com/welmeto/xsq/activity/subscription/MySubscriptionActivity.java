/*
 * Lists the user's ticket-arrival subscriptions page by page and lets each one be cancelled with a
 * chosen reason. Pages of PAGE_SIZE come from getSubList: page 1 replaces the adapter contents,
 * later pages append, and pageNum records the last page that loaded. Cancel reasons are read as
 * JSON from the shared value "reason"; if that is empty when the screen opens,
 * SystemUtils.cancelSub is asked for the list with type 0. A cancel goes through showCancelDialog
 * and then cancelSub, and on success the list reloads from page 1.
 */
package com.welmeto.xsq.activity.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.Subscription.SubListModel;
import com.welmeto.xsq.model.Subscription.SubTypeModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.SystemUtils;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.SubscriptionAdapter;
import com.welmeto.xsq.widget.dialog.CancelDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的订阅：到票提醒列表，分页加载；取消时先选原因（原因表由 cancelSub 的 type 0 取回，存为 "reason"）。
 */
public class MySubscriptionActivity extends ActionBarActivity {

    /**
     * A page shorter than this means the end was reached, which turns load-more off.
     */
    private static final int PAGE_SIZE = 10;
    /** cancelSub 的 type：0 只取原因表，1 取消订阅 */
    private static final String TYPE_REASONS = "0";
    /**
     * Sent with every real cancellation request from cancelSub.
     */
    private static final String TYPE_CANCEL = "1";

    private XsqRefreshListView xsqRefreshListView;
    private SubscriptionAdapter adapter;
    /**
     * The last page that loaded; onLoadMore asks for pageNum + 1. It only moves forward after a
     * success, so a failed load-more retries the same page.
     */
    private int pageNum = 1;
    /**
     * The reason id chosen in the dialog; it is reset to the first reason's value each time the
     * dialog opens.
     */
    private int reason = -1;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MySubscriptionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);
        mActionBar.setActionBarTitle("我的订阅");
        mActionBar.addBackActionButton();

        xsqRefreshListView = (XsqRefreshListView) findViewById(R.id.xsqRefresh);
        // Stays off until the first page shows whether there is more to load.
        xsqRefreshListView.setCanLoadMore(false);
        xsqRefreshListView.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSubList(1);
            }

            @Override
            public void onLoadMore(AbsListView view) {
                getSubList(pageNum + 1);
            }
        });
        adapter = new SubscriptionAdapter(this);
        // Starts with an empty list so getCount and clear work before the first response.
        adapter.setData(new ArrayList<SubListModel>());
        adapter.setOnCancelListener(new SubscriptionAdapter.OnCancelListener() {
            @Override
            public void cancel(int position) {
                showCancelDialog(adapter.getItem(position));
            }
        });
        xsqRefreshListView.getListView().setAdapter(adapter);

        // The reasons are only fetched when nothing is cached, and the result is not awaited, so a
        // cancel tapped before it arrives goes through with no reason.
        if (reasons().isEmpty()) {
            SystemUtils.cancelSub(null, null, TYPE_REASONS);
        }
        mStatusView.load();
        getSubList(1);
    }

    private void getSubList(final int page) {
        Call<BaseModel<List<SubListModel>>> call = Request.getInstance().getApi().getSubList(PAGE_SIZE, page);
        Request.getInstance().request(304, call, new LoadingCallback<BaseModel<List<SubListModel>>>(this, false) {
            @Override
            public void onSuccess(BaseModel<List<SubListModel>> response) {
                List<SubListModel> list = response.getData();
                // Clearing inside the callback, not before the request, keeps the old rows visible
                // while a refresh loads.
                if (page == 1) {
                    adapter.clear();
                }
                if (list != null) {
                    adapter.addData(list);
                }
                pageNum = page;
                // For example, with PAGE_SIZE 10 a page of 10 rows enables load-more, while a page
                // of 7 rows or a null list disables it.
                xsqRefreshListView.setCanLoadMore(list != null && list.size() >= PAGE_SIZE);
                xsqRefreshListView.close();
                status(null);
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_SUB_LIST", t.getRawMessage());
                // A failure with code 201 on the first page clears the list and passes no message,
                // so status shows the empty-list text instead of an error. Any other code keeps
                // the rows and shows the server message.
                if (page == 1 && "201".equals("" + t.getCode())) {
                    adapter.clear();
                }
                xsqRefreshListView.setCanLoadMore(false);
                xsqRefreshListView.close();
                status("201".equals("" + t.getCode()) ? null : t.getMessage());
            }
        });
    }

    /**
     * Chooses between the status view and the list by item count. With no rows it shows err, or
     * the empty-list text when err is empty. With rows it hides the status view, even after a
     * failed request.
     */
    private void status(String err) {
        if (adapter.getCount() == 0) {
            mStatusView.error(TextUtils.isEmpty(err) ? "暂无订阅" : err);
        } else {
            mStatusView.hide();
        }
    }

    /**
     * Parses the cached JSON on every call. It returns a new empty list when nothing is stored or
     * the JSON parses to null, and never returns null.
     */
    private List<SubTypeModel> reasons() {
        String json = SharedValueUtils.getString("reason", null);
        List<SubTypeModel> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<SubTypeModel>>() {
            }.getType());
        }
        return list == null ? new ArrayList<SubTypeModel>() : list;
    }

    private void showCancelDialog(final SubListModel model) {
        List<SubTypeModel> reasons = reasons();
        if (reasons.isEmpty()) {
            // 原因表还没取到：不带原因直接取消
            cancelSub(model, null);
            return;
        }
        final CancelDialog dialog = new CancelDialog(this, R.style.Dialog_FS);
        dialog.setData(this, reasons);
        // Preselects the first reason, so confirming without touching the dialog still sends a
        // valid id.
        reason = reasons.get(0).getValues();
        dialog.setOnCancelEventListenter(new CancelDialog.OnCancelEventListenter() {
            @Override
            public void onCheck(int id) {
                reason = id;
            }

            @Override
            public void onClose() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                // The reason is sent as its decimal string; for example, id 3 becomes "3".
                cancelSub(model, String.valueOf(reason));
            }
        });
        dialog.show();
    }

    private void cancelSub(final SubListModel model, String cancelReason) {
        // cancelReason is null when no reasons were cached.
        Call<BaseModel<List<SubTypeModel>>> call = Request.getInstance().getApi().cancelSub(model.getSubId(), cancelReason, TYPE_CANCEL);
        Request.getInstance().request(305, call, new LoadingCallback<BaseModel<List<SubTypeModel>>>(this, true) {
            @Override
            public void onSuccess(BaseModel<List<SubTypeModel>> response) {
                ToastUtils.toast(response.getMsg());
                // Reloads from page 1 so the cancelled item disappears and pageNum resets.
                getSubList(1);
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.CANCEL_SUB", t.getRawMessage());
                ToastUtils.toast(TextUtils.isEmpty(t.getMessage()) ? "操作失败，请稍后重试" : t.getMessage());
            }
        });
    }
}
