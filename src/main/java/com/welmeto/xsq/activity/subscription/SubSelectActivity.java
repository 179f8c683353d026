/*
 * Ticket-arrival alert screen for one event when no tickets are available. On open it chains two
 * requests: getSubData fills the event name, venue, time and bound phone, then getIsSub reads
 * whether the user already subscribed. The button stays disabled until setSub runs with that
 * answer. Each tap sends postSubData with the opposite of isSub and, on success, flips the state
 * through setSub. A second button opens BegInfoActivity with actCode and closes this screen.
 */
package com.welmeto.xsq.activity.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.beg.BegInfoActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.Subscription.IsSubModel;
import com.welmeto.xsq.model.Subscription.SubListModel;
import com.welmeto.xsq.model.base.BaseModel;

import retrofit2.Call;

/**
 * 场次暂时无票：订阅到票提醒（短信发到绑定的手机号），或去求票。
 */
public class SubSelectActivity extends ActionBarActivity {

    public static final String EXTRA_EVENT_ID = "eventId";
    public static final String EXTRA_ACT_CODE = "actCode";
    /** postSubData 的 type：1 订阅，0 取消订阅 */
    private static final String TYPE_SUB = "1";
    private static final String TYPE_UNSUB = "0";

    private String eventId;
    private String actCode;
    private boolean isSub;
    private TextView tvEvent;
    private TextView tvTime;
    private TextView tvMobile;
    private Button btnSub;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context,
     * such as the application.
     */
    public static void startActivity(Context context, String eventId, String actCode) {
        Intent intent = new Intent(context, SubSelectActivity.class);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_ACT_CODE, actCode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_select);
        mActionBar.setActionBarTitle("到票提醒");
        mActionBar.addBackActionButton();
        eventId = getIntent().getStringExtra(EXTRA_EVENT_ID);
        actCode = getIntent().getStringExtra(EXTRA_ACT_CODE);

        tvEvent = (TextView) findViewById(R.id.tv_event);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        btnSub = (Button) findViewById(R.id.btn_sub);
        // 订阅状态取到（setSub）之前不能点
        btnSub.setEnabled(false);
        btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is chosen from the current state: when subscribed it sends type 0 to
                // unsubscribe, otherwise type 1 to subscribe.
                postSubData(isSub ? TYPE_UNSUB : TYPE_SUB);
            }
        });
        findViewById(R.id.btn_beg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BegInfoActivity.startActivity(SubSelectActivity.this, actCode);
                finish();
            }
        });
        mStatusView.load();
        getSubData();
    }

    private void getSubData() {
        Call<BaseModel<SubListModel>> call = Request.getInstance().getApi().getSubData(eventId);
        Request.getInstance().request(307, call, new LoadingCallback<BaseModel<SubListModel>>(this, false) {
            @Override
            public void onSuccess(BaseModel<SubListModel> response) {
                // With null data the labels keep their layout text, but the subscription check
                // still runs.
                SubListModel model = response.getData();
                if (model != null) {
                    tvEvent.setText(model.getEventName() + "(" + model.getVenueName() + ")");
                    tvTime.setText(model.getEventData());
                    tvMobile.setText("手机号码:" + model.getBindPhone());
                }
                // Started only after the event info succeeds, so a failure there leaves the error
                // view showing and the button disabled.
                getIsSub();
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_SUB_DATA", t.getRawMessage());
                mStatusView.error(TextUtils.isEmpty(t.getMessage()) ? "网络请求失败" : t.getMessage());
            }
        });
    }

    private void getIsSub() {
        Call<BaseModel<IsSubModel>> call = Request.getInstance().getApi().isSub(eventId);
        Request.getInstance().request(306, call, new LoadingCallback<BaseModel<IsSubModel>>(this, false) {
            @Override
            public void onSuccess(BaseModel<IsSubModel> response) {
                // Only the string "1" counts as subscribed. Null data or any other value enables
                // the button in the subscribe state.
                setSub(response.getData() != null && "1".equals(response.getData().getIsSub()));
                mStatusView.hide();
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.IS_SUB", t.getRawMessage());
                mStatusView.error(TextUtils.isEmpty(t.getMessage()) ? "网络请求失败" : t.getMessage());
            }
        });
    }

    private void postSubData(final String type) {
        Call<BaseModel> call = Request.getInstance().getApi().postSubData(eventId, type);
        Request.getInstance().request(308, call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast(response.getMsg());
                // The new state comes from the type that was sent, not from the response: sending
                // "1" sets subscribed and "0" clears it.
                setSub(TYPE_SUB.equals(type));
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.POST_SUB_DATA", t.getRawMessage());
                ToastUtils.toast(TextUtils.isEmpty(t.getMessage()) ? "操作失败，请稍后重试" : t.getMessage());
            }
        });
    }

    /**
     * The only place that enables the button, and it keeps isSub and the label in step.
     */
    private void setSub(boolean sub) {
        isSub = sub;
        btnSub.setEnabled(true);
        btnSub.setText(sub ? "取消订阅" : "订阅到票提醒");
    }
}
