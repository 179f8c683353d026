/*
 * Hosts a three-page ticket helper for a set of orders: the shows, the common questions and ticket
 * pickup. The order list comes from the intent. When it is absent or empty, it comes from
 * getAssistantActList, and the screen closes if that also yields nothing. initPager sets an alarm
 * per order, passes the list and orderId to FirstFragment, and lets FirstFragment and
 * FandqFragment move the pager through one shared ChangePageListener. When FirstFragment reports
 * another show, changeTicket saves its order id and ticket type in SharedValueUtils. Selecting the
 * third page posts a RefreshEvent carrying that saved order id.
 */
package com.welmeto.xsq.activity.account.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.account.helper.alarm.HelperAlarmUtil;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.fragment.helper.FandqFragment;
import com.welmeto.xsq.fragment.helper.FirstFragment;
import com.welmeto.xsq.fragment.helper.TakeTicketFragment;
import com.welmeto.xsq.fragment.helper.callback.ChangePageListener;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshEvent;
import com.welmeto.xsq.model.helper.HelperActModel;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.adapter.TabFragmentPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit2.Call;

/**
 * 取票小助手：第 0 页演出（FirstFragment），第 1 页常见问题（FandqFragment），第 2 页取票（TakeTicketFragment）。
 * 没有带来活动列表时（消息、提醒、订单详情只带 "orderId"）先取 getAssistantActList。
 */
public class PagerAssistantActivity extends BaseActivity {

    public static final String EXTRA_ACT_LIST = "actlist";
    public static final String EXTRA_ORDER_ID = "orderId";

    private ViewPager viewPager;
    private List<HelperActModel> datas;
    private String orderId;

    public static void startActivity(Activity activity, List<HelperActModel> datas) {
        Intent intent = new Intent(activity, PagerAssistantActivity.class);
        // Copies the list into an ArrayList so the intent can carry it as a Serializable; datas
        // must not be null here.
        intent.putExtra(EXTRA_ACT_LIST, new ArrayList<>(datas));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager_assistant);
        viewPager = (ViewPager) findViewById(R.id.vp_assistant);
        TabFragmentPagerAdapter.clearFm(getSupportFragmentManager());
        // A missing extra gives null, which sends onCreate to the network load.
        datas = (List<HelperActModel>) getIntent().getSerializableExtra(EXTRA_ACT_LIST);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        if (datas != null && !datas.isEmpty()) {
            initPager();
        } else {
            getAssistantActList();
        }
    }

    private void getAssistantActList() {
        Call<BaseModel<List<HelperActModel>>> call = Request.getInstance().getApi().getAssistantActList();
        Request.getInstance().request(99, call, new LoadingCallback<BaseModel<List<HelperActModel>>>(this, true, false) {
            @Override
            public void onSuccess(BaseModel<List<HelperActModel>> response) {
                datas = response.getData();
                // A null or empty result closes the screen with a toast instead of showing empty
                // pages.
                if (datas != null && !datas.isEmpty()) {
                    initPager();
                } else {
                    ToastUtils.toast("您没有相应的订单");
                    finish();
                }
            }

            @Override
            public void onFailed(FlowException e) {
                ToastUtils.toast(e.getMessage());
                finish();
            }
        });
    }

    private void initPager() {
        // Alarms come from the same list the pages show and are set before the fragments are
        // built.
        setAlarms();
        final FirstFragment firstFragment = new FirstFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ACT_LIST, (Serializable) datas);
        bundle.putString(EXTRA_ORDER_ID, orderId);
        firstFragment.setArguments(bundle);
        ChangePageListener pageListener = new ChangePageListener() {
            @Override
            public void getIndex(int index) {
                viewPager.setCurrentItem(index, true);
            }
        };
        // One listener serves both fragments, and any index they pass moves the pager with
        // animation.
        firstFragment.getPageIndex(pageListener);
        firstFragment.getTicketIndex(new FirstFragment.ChangeTicketListener() {
            @Override
            public void getIndex(int index) {
                changeTicket(index);
            }
        });
        FandqFragment fandqFragment = new FandqFragment();
        fandqFragment.getPageIndex(pageListener);
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(firstFragment);
        fragments.add(fandqFragment);
        fragments.add(new TakeTicketFragment());
        // A limit of 2 on three pages keeps every page alive once it has been created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 取票页只在 RefreshEvent 时加载：每次翻到它时按当前演出的订单刷新
                if (position == 2) {
                    // Reads the order id last saved by changeTicket, falling back to an empty
                    // string when none has been saved.
                    EventBus.getDefault().post(new RefreshEvent(SharedValueUtils.getString("orderId", "")));
                }
            }
        });
    }

    /**
     * 当前演出变化：记下订单号和票型（常见问题、取票页按它们加载）。
     */
    void changeTicket(int index) {
        // A null list or an out-of-range index leaves the saved values unchanged.
        if (datas == null || index < 0 || index >= datas.size()) {
            return;
        }
        HelperActModel model = datas.get(index);
        SharedValueUtils.saveString("orderId", model.getOrderId());
        SharedValueUtils.saveString("tcktype", ticketType(model));
    }

    /** 常见问题的票型：isPass、isTckElectronic、isTckLast、isNormal */
    static String ticketType(HelperActModel model) {
        // The checks run in order and the first flag equal to "1" wins: a passed show that is also
        // electronic gives "isPass", and no flag set gives "isNormal".
        if (TextUtils.equals("1", model.getIsPassed())) {
            return "isPass";
        } else if (TextUtils.equals("1", model.getIsTckElectronic())) {
            return "isTckElectronic";
        } else if (TextUtils.equals("1", model.getIsTckLast())) {
            return "isTckLast";
        }
        return "isNormal";
    }

    /**
     * 未结束的演出设提醒：有 alarmTime（卖家最晚发货时间）时提醒发货超时，否则开演前 15 分钟提醒。
     * 闹钟以订单号为标识，不是数字的订单号不设。
     */
    private void setAlarms() {
        for (HelperActModel model : datas) {
            // Shows already marked passed get no alarm.
            if (TextUtils.equals("1", model.getIsPassed())) {
                continue;
            }
            int sign;
            try {
                // The order id becomes the alarm's int sign. For example, "1024" gives 1024, while
                // an id with letters or one past the int range throws and the order is skipped.
                sign = Integer.parseInt(model.getOrderId());
            } catch (NumberFormatException e) {
                continue;
            }
            // alarmTime takes priority over the show time. The last argument is false for the
            // shipping alarm and true for the show-start alarm, and an order with neither time
            // gets no alarm.
            if (!TextUtils.isEmpty(model.getAlarmTime())) {
                HelperAlarmUtil.setAlarm(this, model.getAlarmTime(), sign, false);
            } else if (!TextUtils.isEmpty(model.getTime())) {
                HelperAlarmUtil.setAlarm(this, model.getTime(), sign, true);
            }
        }
    }
}
