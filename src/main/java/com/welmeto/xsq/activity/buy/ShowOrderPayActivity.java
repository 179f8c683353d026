/*
 * Shows the payment step for a show order and sends the chosen payment to the server. The
 * ConfirmOrder arrives in the launching Intent. On create, a ticket-tag lookup, a check for usable
 * cards and a first coupon fetch all run. Every path of the coupon fetch ends in a discount
 * calculation, and that result fills mDiscount. mDiscount drives the amount shown, whether pay
 * ways are visible, the coupon tip and the later pay-order parameters. A submit encrypts the
 * parameters into a token and posts it; the base class's pay and onSuccess/onFailure then finish
 * the flow or leave for the order lists.
 */
package com.welmeto.xsq.activity.buy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.framework.widget.countdown.CountdownView;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.base.BaseOrderPayActivity;
import com.welmeto.xsq.activity.beg.MyBegTicketActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;
import com.welmeto.xsq.ad.AdRequest;
import com.welmeto.xsq.fragment.card.BuySelectedCard;
import com.welmeto.xsq.fragment.home.UserFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.buy.CalculationDiscount;
import com.welmeto.xsq.model.buy.IsHaveUseCard;
import com.welmeto.xsq.model.buy.TicketTags;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.model.enums.EnumCard;
import com.welmeto.xsq.model.enums.TicketTagsEnum;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.model.order.ConfirmOrder;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.ConfirmDialogUtil;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.utils.event.UMengEventUtils;
import com.welmeto.xsq.utils.pay.PaySelectDisciuntBarHolder;
import com.welmeto.xsq.utils.pay.RechargeModel;
import com.welmeto.xsq.widget.actionbar.ActionBar;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.welmeto.xsq.widget.dialog.card.BuyTckSelectedCardDialogFragment;
import com.welmeto.xsq.widget.dialog.card.SelectedCardDialogFragment;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;

/**
 * 演出支付页面
 */
@NBSInstrumented
public class ShowOrderPayActivity extends BaseOrderPayActivity implements PaySelectDisciuntBarHolder.OnSelectDiscountListener, TraceFieldInterface {

    /**
     * Left holds the cancel button; right holds the pay-expiry countdown when it is shown.
     */
    private ActionBar mActionBar;
    private ConfirmOrder confirmOrder;
    private String actCode;
    private FrameLayout head;
    private PaySelectDisciuntBarHolder mDisciuntBarHolder;
    /**
     * Set only by a successful calculationDiscount, so createPayOrder, getPayAmt and getParams
     * depend on that call having returned data.
     */
    private CalculationDiscount mDiscount;
    /**
     * The card choice sent with both the discount calculation and the pay order. It starts empty
     * and is filled by the first fetched coupon or by onSelect.
     */
    private BuySelectedCard selectedCard;
    private TextView discount;
    private TextView discountTitle;
    private View tipRootView;
    private TextView tv_payFee;
    /**
     * Created lazily in intentPay and used only for the delayed jump to the completion page.
     */
    Handler mHandler = null;

    /**
     * 方法描述：用于外部启动该页面
     *
     * @param pMActivity 入口Activity
     */
    public static void startActivity(Context pMActivity, ConfirmOrder data) {
        // NEW_TASK lets callers start this page from a non-Activity context. The extra key is the
        // ConfirmOrder simple class name, which receiveData reads back.
        Intent intent = new Intent(pMActivity, ShowOrderPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ConfirmOrder.class.getSimpleName(), data);
        pMActivity.startActivity(intent);
    }

    /**
     * Also passes actCode, which is later handed to AdRequest.initResult after a successful
     * payment.
     */
    public static void startActivity(Context pMActivity, ConfirmOrder data, String actCode) {
        Intent intent = new Intent(pMActivity, ShowOrderPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ConfirmOrder.class.getSimpleName(), data);
        intent.putExtra("actCode", actCode);
        pMActivity.startActivity(intent);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // receiveData may already have called finish(), but finish() does not stop this method.
        // The second check keeps the view setup from running without an order id.
        receiveData();
        if (confirmOrder == null || TextUtils.isEmpty(confirmOrder.getOrderId())) {
            return;
        }
        initActionBar();
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event opens the cancel prompt and is consumed. Held-key
        // repeats, with a repeat count above zero, fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 退出前的提示需求
            onPreFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts CountDownTimer ticks of 100 ms while a pay request is in flight. It is reset only in
     * the request's failure callback.
     */
    private int timeOut = 0;

    /**
     * 获取传递的数据
     */
    private void receiveData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(ConfirmOrder.class.getSimpleName())) {
            // actCode is read only in this branch, so it stays null when the order extra is
            // absent.
            confirmOrder = (ConfirmOrder) bundle.getSerializable(ConfirmOrder.class.getSimpleName());
            actCode = bundle.getString("actCode");
            // Clears the extras once they are copied into fields, leaving the values held only by
            // this activity.
            bundle.clear();
        }

        if (confirmOrder == null || TextUtils.isEmpty(confirmOrder.getOrderId())) {
            ToastUtils.toast("订单获取失败");
            finish();
            return;
        }
        selectedCard = new BuySelectedCard();
        // Runs asynchronously; its result only updates confirmOrder's open-helper flag and does
        // not block the page setup.
        obtainTckTags(confirmOrder.getOrderId());
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionBar);
        XsqUtils.systemTintPadding(this, findViewById(R.id.action_bar_layout));
        ActionbarButton abb = new ActionbarButton(getApplicationContext());
        abb.setText("取消支付");
        abb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onPreFinish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mActionBar.addLeftActionButton(abb);
        mActionBar.setActionBarTitle("订单支付");

        // The countdown is skipped only when the order has orderFrom 0 and is also a deposit. For
        // example, orderFrom 0 with isDeposit false still shows it.
        if (confirmOrder.getOrderFrom() != 0 || !confirmOrder.isDeposit()) {
            mActionBar.addRightActionButton(getCountdownView());
        }

    }

    /**
     * 创建支付剩余时间的倒计时视图，到期后关闭交易
     */
    private View getCountdownView() {
        CountdownView countdownView = new CountdownView(getApplicationContext());
        long timestamp = 0;
        try {
            // Remaining milliseconds until the pay expiry. If parsing throws, timestamp stays 0
            // and the page opens already closed.
            timestamp = TimeUtils.dateSubtraction(confirmOrder.getPayExpireDT(), TimeUtils.getCurrentDateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hours are shown above 3,600,000 ms and days above 86,400,000 ms. For example, 90 minutes
        // (5,400,000 ms) shows hours but not days.
        boolean isShowHour = timestamp > (1000 * 60 * 60);
        boolean isShowDay = timestamp > (1000 * 60 * 60 * 24);
        countdownView.customTimeShow(isShowDay, isShowHour, true, true, false);
        // An expired or unparsable deadline disables submit immediately. The countdown is then
        // started at 0 rather than a negative value.
        if (timestamp <= 0) {
            submitBtn.setText("交易关闭");
            submitBtn.setEnabled(false);
        }
        countdownView.start((timestamp <= 0) ? 0 : timestamp);
        // When the live countdown reaches zero, submit is disabled the same way as the
        // already-expired case.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                submitBtn.setText("交易关闭");
                submitBtn.setEnabled(false);
            }
        });
        countdownView.setPadding(0, 0, DimenUtils.dip2px(getApplicationContext(), 10), 0);
        return countdownView;
    }

    /**
     * 初始化View组件
     */
    private void initView() {
        head = (FrameLayout) findViewById(R.id.head);
        // The anonymous subclass supplies the ticket-purchase variant of the card picker dialog.
        // This activity is registered as the listener, so the holder's choice comes back through
        // onSelect and is read through getBuySelectedCard.
        mDisciuntBarHolder = new PaySelectDisciuntBarHolder(this) {
            @Override
            protected SelectedCardDialogFragment getSelectedCardDialogFragment() {
                return new BuyTckSelectedCardDialogFragment();
            }
        };
        mDisciuntBarHolder.setOnSelectDiscountListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The holder's view goes into the head container, which calculationDiscount later hides
        // when no card can be used.
        head.addView(mDisciuntBarHolder.getView(), lp);
        tipRootView = findViewById(R.id.tipRootView);
        tv_payFee = (TextView) findViewById(R.id.app_tv_payFee);
        discount = (TextView) findViewById(R.id.app_tv_discount);
        discountTitle = (TextView) findViewById(R.id.app_tv_discountTitle);
    }

    /**
     * 预处理退出事件
     */
    private void onPreFinish() {
        UMengEventUtils.onEvent(ShowOrderPayActivity.this, "v20zfym_fh");
        // Only the confirm button leaves through toPage; the other button just closes the dialog
        // and keeps the user on this page.
        ConfirmDialogUtil.showConfirmDialog(ShowOrderPayActivity.this, "提示", "您正在进行订单支付，确定要取消支付吗？", "确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                toPage();
            }
        }, "不取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Both requests run in parallel. getHaveUseCard only updates the holder's dot, while
        // getCardsData leads to calculationDiscount, which enables paying.
        getHaveUseCard();
        getCardsData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie_order_pay;
    }

    @Override
    protected int getPayWaysViewId() {
        return R.id.payWaysView;
    }

    @Override
    protected int getSubmitBtnId() {
        return R.id.submit;
    }

    @Override
    protected void createPayOrder(String prePayWays, boolean isWalletPay, String payPwd, String smsCode) {
        UMengEventUtils.onEvent(ShowOrderPayActivity.this, "v20zfym_qdzf");
        // When isFullDeductible is true, pay ways are visible (see fullDeductible) and a wallet or
        // a pay way is required. Otherwise the order is sent with no pay type, no password, no SMS
        // code and wallet flag "0".
        if (mDiscount.isFullDeductible()) {
            if (isWalletPay || !TextUtils.isEmpty(prePayWays)) {
                ArrayMap<String, Object> params = getParams(prePayWays, isWalletPay, payPwd, smsCode);
                // getParams returns null when the phone-binding case sends the user away, and then
                // nothing is submitted.
                if (params != null) {
                    createShowPayOrder(params);
                }
            } else {
                ToastUtils.toast("请选择支付方式");
            }

        } else {
            ArrayMap<String, Object> params = getParams(null, false, null, null);
            if (params != null) {
                createShowPayOrder(params);
            }
        }

    }

    @Override
    protected boolean check() {
        // Always passes; this page adds no checks of its own.
        return true;
    }

    @Override
    protected int getPayType() {
        return 0;
    }

    @Override
    protected String getPayAmt() {
        // The amount after the selected card, taken from the latest discount calculation and not
        // from confirmOrder.
        return mDiscount.getPayFee();
    }

    @Override
    protected boolean isShowWing() {
        return true;
    }

    @Override
    protected void onSuccess() {
        // Runs before the fee is overwritten below, so AdRequest receives the order's original
        // payFee.
        AdRequest.initResult(this, "6398", confirmOrder.getOrderId(), confirmOrder.getPayFee(), actCode);
        ToastUtils.toast("支付成功");
        EventBus.getDefault().post(new RefreshMemberOrder());
        // The complete page shows the amount paid, after the coupon.
        confirmOrder.setPayFee(getPayAmt());
        // The page is finished right after this, whether the completion page opens at once or from
        // the delayed post.
        intentPay();

        finish();
    }

    private void intentPay() {
        String disPlay = Build.DISPLAY;
        // When Build.DISPLAY contains the checked text, opening the completion page is delayed by
        // 1000 ms on the main-thread Handler; otherwise it opens at once.
        if (disPlay != null && !disPlay.isEmpty()) {//魅族手机适配
            if (disPlay.contains("Flyme")) {
                if (null == mHandler) {
                    mHandler = new Handler();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PayCompleteActivity.startActivity(ShowOrderPayActivity.this, confirmOrder);
                    }
                }, 1000);
                return;
            }
        }
        PayCompleteActivity.startActivity(ShowOrderPayActivity.this, confirmOrder);
    }

    @Override
    protected void onFailure(String msg) {
        // A failed payment shows the message and then leaves through the same route as a user
        // cancel.
        ToastUtils.toast(msg);
        toPage();
    }

    public void toPage() {
        try {
            // Both branches open MainActivity on tab 3 and switch the live instance to that tab.
            // The open-helper path then opens MyBegTicketActivity; the other path calls the user
            // fragment's toAction(1000) and opens the member order list.
            if (confirmOrder.isGoPage()) {
                MainActivity.startActivity(ShowOrderPayActivity.this, 3);
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity != null) {
                    mainActivity.tabSwitch(3);
                }
                MyBegTicketActivity.startActivity(ShowOrderPayActivity.this);
            } else {
                MainActivity.startActivity(ShowOrderPayActivity.this, 3);
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity != null) {
                    Fragment fragment = mainActivity.getFragmentByIndex(3);
                    if (fragment != null && fragment instanceof UserFragment) {
                        UserFragment userFragment = (UserFragment) fragment;
                      userFragment.toAction(1000);
                    }
                    mainActivity.tabSwitch(3);
                }
                MemberOdClassifyActivity.startActivity(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onSelect(BuySelectedCard data) {
        // Called by the discount bar holder after the user picks a card. The new choice replaces
        // the old one and the discount is recalculated from the server.
        selectedCard = data;
        calculationDiscount();
    }

    @Override
    public BuySelectedCard getBuySelectedCard() {
        return selectedCard;
    }

    /**
     * 创建支付订单
     */
    private void createShowPayOrder(ArrayMap<String, Object> params) {
        String token = null;
        try {
            // Any encryption failure leaves token null, which the check below turns into a toast
            // with no request sent.
            token = Request.getInstance().encryptByAes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(token)) {
            ToastUtils.toast("请求数据异常");
        } else {
            UMengEventUtils.onEvent(ShowOrderPayActivity.this, "v20zfym_xhqqb");
            // Submit stays disabled until the response is handled. It is re-enabled on failure or
            // on a response with no data; with data, the flow continues in the base pay().
            submitBtn.setEnabled(false);
            timeCountDown();
            Call<BaseModel<RechargeModel>> call = Request.getInstance().getApi().orderPay(token);
            Request.getInstance().request(36, call, 15, 8, new LoadingCallback<BaseModel<RechargeModel>>(this, true, true) {
                @Override
                public void onSuccess(BaseModel<RechargeModel> response) {
                    RechargeModel data = response.getData();
                    if (data == null) {
                        ToastUtils.toast("数据异常, 请重新尝试");
                        submitBtn.setEnabled(true);
                    } else {
                        pay(response.getData());
                    }
                }

                @Override
                public void onFailed(FlowException t) {
                    // timeOut counts 100 ms ticks, so reaching 15 means roughly 1.5 s passed
                    // before the failure. Only then is the slow-network toast shown.
                    timer.cancel();
                    if (timeOut >= 15) ToastUtils.toast("网络不给力");
                    timeOut = 0;
                    submitBtn.setEnabled(true);
                }
            });
        }
    }

    /**
     * 获取请求参数
     *
     * @param prePayWays  prePayWays
     * @param isWalletPay isWalletPay
     * @param walletPsw   walletPsw
     * @param smsCode     smsCode
     * @return 请求参数，需要绑定手机时返回null
     */
    private ArrayMap<String, Object> getParams(String prePayWays, boolean isWalletPay, String walletPsw, String smsCode) {
        // Null values such as payType and payPwd are still put, so each key is always present in
        // the encrypted map.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderId", confirmOrder.getOrderId());
        params.put("payType", prePayWays);
        params.put("payPwd", walletPsw);
        params.put("isWalletPay", isWalletPay ? "1" : "0");
        params.put("smsCode", smsCode);
        params.put("isCanUseCard", mDiscount.getIsCanUseCard());
        // Card fields are added only when a card serial is chosen, so an empty selection sends no
        // cardSns or cardType.
        if (!TextUtils.isEmpty(selectedCard.cardSns)) {
            params.put("cardSns", selectedCard.cardSns);
            params.put("cardType", selectedCard.selectedCardType);
        }
        params.put("orderType", confirmOrder.getOrderFrom());
        // For pay way "36" a phone is needed. The cached member's bound mobile is tried first,
        // then the device number. If both are empty, the user is sent to bind a mobile and null is
        // returned so no order is created.
        if (TextUtils.equals(prePayWays, "36")) {
            String bindMobile = CacheManager.getInstance().getCacheMember().getBindMobile();
            if (TextUtils.isEmpty(bindMobile)) {
                bindMobile = XsqUtils.getPhone(this);
            }
            if (TextUtils.isEmpty(bindMobile)) {
                ToastUtils.toast("请绑定手机");
                GotoManger.getInstance().GotoBindMobileActivity(this);
                return null;
            } else {
                params.put("phone", bindMobile);
            }
        }
        return params;
    }

    private CountDownTimer timer;

    private void timeCountDown() {
        // Runs 15 s with a 100 ms interval, so a full run gives about 150 ticks; onFinish does
        // nothing.
        timer = new CountDownTimer(15 * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeOut++;
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * 获取票务标签，用于判断订单是否为预售
     *
     * @param orderId
     */
    private void obtainTckTags(String orderId) {
        Call<BaseModel<TicketTags>> call = Request.getInstance().getApi().ticketTag(orderId);
        Request.getInstance().request(103, call, new LoadingCallback<BaseModel<TicketTags>>() {
            @Override
            public void onSuccess(BaseModel<TicketTags> response) {
                TicketTags tags = response.getData();
                // Open-helper is true unless the tags contain the pre-sale tag. When the data or
                // tag list is null, the flag is left unchanged.
                if (tags != null && tags.getTags() != null)
                    ShowOrderPayActivity.this.confirmOrder.setOpenHelper(!tags.getTags().contains(TicketTagsEnum.IS_PRE_SALE.tag));

            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.TICKET_TAG", t.getRawMessage());
            }
        });
    }

    /**
     * 查询是否有可用的卡券
     */
    private void getHaveUseCard() {
        Call<BaseModel<IsHaveUseCard>> call = Request.getInstance().getApi().isHaveUseCard(confirmOrder.getOrderId());
        Request.getInstance().request(36, call, new LoadingCallback<BaseModel<IsHaveUseCard>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<IsHaveUseCard> response) {
                // Only the holder's indicator is updated; mDiscount and the selection are not
                // touched here.
                mDisciuntBarHolder.changeDot(response.getData());
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.CREATE_PAY_ORDER", t.getRawMessage());
            }
        });
    }

    private void getCardsData() {
        // The coupon query asks for page 1 with up to 10 rows for this order.
        if (selectedCard == null) {
            selectedCard = new BuySelectedCard();
        }
        selectedCard.orderId = confirmOrder.getOrderId();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cardType", EnumCard.COUPON.getCode());
        params.put("pageNum", "1");
        params.put("rowNum", "10");
        params.put("orderId", selectedCard.orderId);
        Call<BaseModel<List<CardModel>>> call = Request.getInstance().getApi().getBuyMemberCards(params);
        Request.getInstance().request(42, call, new LoadingCallback<BaseModel<List<CardModel>>>(this, false) {
            @Override
            public void onSuccess(BaseModel<List<CardModel>> response) {
                if (response.getData() != null && !response.getData().isEmpty()) {
                    // Only the first returned coupon is pre-selected, and only if it has a card
                    // id. The selection's type is set to the coupon code.
                    CardModel model = response.getData().get(0);
                    if (!TextUtils.isEmpty(model.getCardId())) {
                        selectedCard.cards = model.getCardId();
                        selectedCard.cardSns = model.getCardSn();
                        selectedCard.cardAmt = model.getCardAmt();
                        selectedCard.selectedCardType = EnumCard.COUPON.getCode();
                    }
                    // The discount is calculated on every outcome (coupon found, empty list or
                    // failure), so mDiscount gets its first value even without a coupon.
                    calculationDiscount();
                } else {
                    calculationDiscount();
                }

            }

            @Override
            public void onFailed(FlowException t) {
                calculationDiscount();
            }
        });
    }

    private void calculationDiscount() {
        // The server does the calculation from the chosen serial and type; both are null when no
        // card is selected.
        Call<BaseModel<CalculationDiscount>> call = Request.getInstance().getApi().calculationDiscount(confirmOrder.getOrderId(), selectedCard.cardSns, selectedCard.selectedCardType);
        Request.getInstance().request(36, call, new LoadingCallback<BaseModel<CalculationDiscount>>(ShowOrderPayActivity.this, true) {
            @Override
            public void onSuccess(BaseModel<CalculationDiscount> response) {
                CalculationDiscount data = response.getData();
                if (data == null) {
                    // On null data, the previous mDiscount and screen state are kept.
                    return;
                }
                mDiscount = data;

                head.setVisibility(mDiscount.isCanUseCard() ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(mDiscount.getDiscountFee())) {
                    mDisciuntBarHolder.couponTip.setVisibility(View.VISIBLE);
                    // The tip reads zero used coupons when the discount is 0 or when the selected
                    // card type is "1". Otherwise it reads one coupon used; for example, a
                    // discount of "5" with a coupon type shows one used.
                    if (Double.parseDouble(mDiscount.getDiscountFee()) == 0) {
                        mDisciuntBarHolder.couponTip.setText("已使用0张优惠劵");
                    } else {
                        if (TextUtils.equals(selectedCard.selectedCardType, "1")) {
                            mDisciuntBarHolder.couponTip.setText("已使用0张优惠劵");
                        } else {
                            mDisciuntBarHolder.couponTip.setText("已使用1张优惠劵");
                        }
                    }

                }
                // These run only after mDiscount is replaced, so any base-class call to getPayAmt
                // during reLoadPayWays reads the new fee.
                fullDeductible();
                setPayFee();
                reLoadPayWays();


            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.CREATE_PAY_ORDER", t.getRawMessage());
            }
        });
    }


    /**
     * 是否是全额抵扣
     */
    private void fullDeductible() {
        boolean isPay = mDiscount.isFullDeductible();
        // Pay ways and the tip view are shown in turn: exactly one of them is visible for a given
        // isFullDeductible value.
        ViewUtils.changeVisibility(mPayWaysView, isPay ? View.VISIBLE : View.GONE);
        ViewUtils.changeVisibility(tipRootView, !isPay ? View.VISIBLE : View.GONE);

    }


    /**
     * 设置付款金额
     */
    private void setPayFee() {
        String payFee = mDiscount.getPayFee();
        tv_payFee.setText("¥" + payFee);
        setDiscount(mDiscount.getDiscountFee());
    }

    private void setDiscount(String amt) {
        // An empty or non-positive discount hides both the value and its title. For example, "0"
        // hides them, while "5.00" shows "￥5.00".
        if (TextUtils.isEmpty(amt) || BigDecimalUtils.compareTo(amt, "0") <= 0) {
            ViewUtils.changeVisibility(discount, View.GONE);
            ViewUtils.changeVisibility(discountTitle, View.GONE);
        } else {
            discount.setText("￥" + amt);
            ViewUtils.changeVisibility(discount, View.VISIBLE);
            ViewUtils.changeVisibility(discountTitle, View.VISIBLE);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing hooks run before the superclass lifecycle call in each of these four
        // overrides.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
