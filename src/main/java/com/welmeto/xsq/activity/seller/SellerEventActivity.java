/*
 * First step of selling a ticket: it lists the events of one ActModel and opens the price step for
 * the one tapped. Login is checked through checkLlogin with SellerEventLoginListener.
 * getMemberInfo fetches and caches the member, then hands it to checkBindMobie. That either sends
 * the user to bind a mobile number and closes, or loads the events with sellerEvents.
 */
package com.welmeto.xsq.activity.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.seller.SellerEventModel;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我要卖票第一步：选场次（sellerEvents）。需登录且绑定手机；已过的场次不能选。
 */
public class SellerEventActivity extends ActionBarActivity {

    private ActModel actModel;
    private ListView listView;
    /**
     * Filled only by sellerEvents. The adapter wraps this same list, so the adapter and the click
     * handler always agree on positions.
     */
    private final List<SellerEventModel> events = new ArrayList<>();

    public static void startActivity(Activity activity, ActModel actModel) {
        Intent intent = new Intent(activity, SellerEventActivity.class);
        intent.putExtra(ActModel.class.getSimpleName(), actModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_event);
        mActionBar.setActionBarTitle("选择场次");
        mActionBar.addBackActionButton();
        // Requires the ActModel extra from startActivity; it is used here and in sellerEvents
        // without a null check.
        actModel = (ActModel) getIntent().getSerializableExtra(ActModel.class.getSimpleName());
        ((TextView) findViewById(R.id.actName)).setText(actModel.getActName());
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Past events stay listed but are refused here; an isPassed value of "1" means the
                // event is past.
                SellerEventModel event = events.get(position);
                if (TextUtils.equals("1", event.getIsPassed())) {
                    ToastUtils.toast("该场次已过，不能卖票");
                    return;
                }
                SellerSubmitTckInfoActivity.startActivity(SellerEventActivity.this, actModel, event);
            }
        });
        checkLlogin(new SellerEventLoginListener(this));
    }

    void getMemberInfo() {
        Call<BaseModel<Member>> call = Request.getInstance().getApi().getMemberInfo();
        // On failure the screen closes instead of going on to the events.
        Request.getInstance().request(28, call, new LoadingCallback<BaseModel<Member>>(this, true, false) {
            @Override
            public void onSuccess(BaseModel<Member> response) {
                // The cache is updated before the check, so it holds the fresh member even when
                // the check fails.
                CacheManager.getInstance().saveCacheMember(response.getData());
                checkBindMobie(response.getData());
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
                finish();
            }
        });
    }

    /** 卖票要求绑定手机：没绑定时去绑定并关闭本页。 */
    void checkBindMobie(Member member) {
        // A null member counts as unbound. Both cases open the bind screen and finish this one, so
        // only a non-empty bound mobile lets the events load.
        if (member == null || TextUtils.isEmpty(member.getBindMobile())) {
            ToastUtils.toast("卖票前请先绑定手机号");
            GotoManger.getInstance().GotoBindMobileActivity(this);
            finish();
            return;
        }
        sellerEvents();
    }

    private void sellerEvents() {
        Call<BaseModel<List<SellerEventModel>>> call = Request.getInstance().getApi().sellerEvents(actModel.getActCode());
        Request.getInstance().request(65, call, new LoadingCallback<BaseModel<List<SellerEventModel>>>(this, true, false) {
            @Override
            public void onSuccess(BaseModel<List<SellerEventModel>> response) {
                // Clearing first keeps a repeated call from doubling the list, and null data
                // leaves it empty.
                events.clear();
                if (response.getData() != null) {
                    events.addAll(response.getData());
                }
                // A new adapter is set on every success, wrapping the events list itself rather
                // than a copy.
                listView.setAdapter(new ArrayAdapter<SellerEventModel>(SellerEventActivity.this,
                        android.R.layout.simple_list_item_1, events) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView tv = (TextView) super.getView(position, convertView, parent);
                        SellerEventModel e = getItem(position);
                        // Each row joins date, weekday and hour with spaces and adds the passed
                        // tag when isPassed is "1".
                        tv.setText(e.getTimeD() + " " + e.getWeek() + " " + e.getTimeH()
                                + (TextUtils.equals("1", e.getIsPassed()) ? "（已过）" : ""));
                        return tv;
                    }
                });
                // An empty result still sets the empty adapter and only adds a toast.
                if (events.isEmpty()) {
                    ToastUtils.toast("暂无可卖的场次");
                }
            }

            @Override
            public void onFailed(FlowException t) {
                // The raw message goes to the log and the user-facing one to a toast. Unlike a
                // member-info failure, the screen stays open.
                IyouLog.e("ApiEnum.SELLER_EVENTS", t.getRawMessage());
                ToastUtils.toast(t.getMessage());
            }
        });
    }
}
