/*
 * Drives payment of a movie-ticket order that the intent passes in as JSON. It shows a countdown
 * to the payment deadline, preselects the user's first coupon and asks the server for the amount
 * due. It then sends an encrypted payment request and hands the result to the base class's pay
 * flow. Each change of card selection goes back through calculationDiscount: the discount bar's
 * onSelect, a failed payment, a declined cancel and a failed cancel request all do.
 * calculationDiscount is the one place mDiscount is assigned. isEnd marks an expired order: submit
 * stays closed and leaving skips the server cancel.
 */
package com.welmeto.movie.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.framework.widget.countdown.CountdownView;
import com.welmeto.movie.model.MovieConfirmOrderModel;
import com.welmeto.movie.utils.MovieSharedValueUtils;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.base.BaseOrderPayActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;
import com.welmeto.xsq.fragment.card.BuySelectedCard;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.buy.CalculationDiscount;
import com.welmeto.xsq.model.buy.IsHaveUseCard;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.model.enums.EnumCard;
import com.welmeto.xsq.model.enums.EnumPayWays;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.ConfirmDialogUtil;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.utils.pay.PaySelectDisciuntBarHolder;
import com.welmeto.xsq.utils.pay.RechargeModel;
import com.welmeto.xsq.widget.actionbar.ActionBar;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.welmeto.xsq.widget.dialog.card.BuyMovieTckSelectedCardDialogFragment;
import com.welmeto.xsq.widget.dialog.card.SelectedCardDialogFragment;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import retrofit2.Call;

/**
 * 电影--订单支付
 *
 */
@NBSInstrumented
public class MovieOrderPayActivity extends BaseOrderPayActivity implements PaySelectDisciuntBarHolder.OnSelectDiscountListener, TraceFieldInterface {
    /**
     * Parsed from the intent's JSON; receiveData finishes the activity when this is null or has an
     * empty order id, so later code reads it without null checks.
     */
    private MovieConfirmOrderModel confirmOrder;
    private ActionBar mActionBar;
    private PaySelectDisciuntBarHolder mDisciuntBarHolder;
    private FrameLayout head;
    private TextView tv_payFee;
    private TextView discount;
    private TextView discountTitle;
    private View tipRootView;
    /**
     * Latest server calculation of the amount; null until calculationDiscount first succeeds, and
     * createPayOrder, getPayAmt and getParams all dereference it.
     */
    private CalculationDiscount mDiscount;
    /**
     * Current card choice; a fresh BuySelectedCard means no card, and its cardSns and
     * selectedCardType feed both the calculation and the payment request.
     */
    private BuySelectedCard selectedCard;

    /**
     * Kept so onDestroy can pass every in-flight request to requestCancel; each new request
     * overwrites its own field.
     */
    private Call createCall;
    private Call cancelCall;
    private Call cardscCall;
    private Call calculationCall;
    private Call useCardCall;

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
    protected void onCreateView(Bundle savedInstanceState) {
        receiveData();
        // receiveData may already have called finish for a missing order, and the setup below
        // would read a null confirmOrder.
        if (isFinishing()) {
            return;
        }
        initActionBar();
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back (repeat count 0) is consumed and sent through onPreFinish,
        // the same path as the cancel button in the action bar.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onPreFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void receiveData() {
        Intent intent = getIntent();
        if (intent.hasExtra("confirm_order")) {
            String data = intent.getStringExtra("confirm_order");
            Gson gson = new Gson();
            confirmOrder = NBSGsonInstrumentation.fromJson(gson, data, MovieConfirmOrderModel.class);
        }
        // A missing extra, unparseable JSON that yields null, or an order without id all end here
        // with a toast and finish.
        if (confirmOrder == null || TextUtils.isEmpty(confirmOrder.getOrderId())) {
            ToastUtils.toast("订单获取失败");
            finish();
            return;
        }

        // Stores the order id and its payment deadline in shared values; onSuccess and
        // canceSuccess later overwrite the id with an empty string.
        MovieSharedValueUtils.saveData(this, "paying_orderid", confirmOrder.getOrderId());
        MovieSharedValueUtils.saveData(this, "paying_orderid_expire_dt", confirmOrder.getPayExpireDT());
        // Starts with no card chosen; getCardsData may fill it with the first coupon returned.
        selectedCard = new BuySelectedCard();
    }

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
        // getCountdownView can already set isEnd and close submit, so this runs before initData
        // starts the calculation, which reads isEnd.
        mActionBar.addRightActionButton(getCountdownView());
    }

    /**
     * True once the deadline has passed, either at start or when the countdown finishes; submit
     * then stays disabled and onPreFinish skips both the dialog and the cancel request.
     */
    private boolean isEnd;

    private View getCountdownView() {
        CountdownView countdownView = new CountdownView(getApplicationContext());
        long timestamp = 0;
        try {
            // Remaining time is measured against the order's server time, not the device clock; a
            // throw leaves it at 0, which counts as expired below.
            timestamp = confirmOrder.getPayExpireDT() - confirmOrder.getServerTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 3600000 is one hour in milliseconds, so days and hours are shown only when needed: with
        // 5400000 ms left (90 minutes) the first flag is false and the second true.
        countdownView.customTimeShow(timestamp > 3600000 * 24, timestamp > 3600000, true, true, false);
        // An order already past its deadline opens closed, and the countdown starts at 0 instead
        // of a negative value.
        if (timestamp <= 0) {
            isEnd = true;
            submitBtn.setText("交易关闭");
            submitBtn.setEnabled(false);
        }
        countdownView.start(timestamp > 0 ? timestamp : 0);
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                isEnd = true;
                submitBtn.setText("交易关闭");
                submitBtn.setEnabled(false);
            }
        });
        countdownView.setPadding(0, 0, DimenUtils.dip2px(getApplicationContext(), 10), 0);
        return countdownView;
    }

    private void initView() {
        head = (FrameLayout) findViewById(R.id.head);
        // Anonymous subclass gives the shared discount bar the movie-ticket card dialog and its
        // second tab title.
        mDisciuntBarHolder = new PaySelectDisciuntBarHolder(this) {

            @Override
            protected SelectedCardDialogFragment getSelectedCardDialogFragment() {
                return new BuyMovieTckSelectedCardDialogFragment();
            }

            @Override
            protected String getTwoPostitonTitle() {
                return "电影卡";
            }

        };
        // With this activity as listener, a card picked in the bar arrives in onSelect, and the
        // bar reads the choice back through getBuySelectedCard.
        mDisciuntBarHolder.setOnSelectDiscountListener(this);
        // -1 is MATCH_PARENT for both width and height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        head.addView(mDisciuntBarHolder.getView(), lp);
        tipRootView = findViewById(R.id.tipRootView);
        tv_payFee = (TextView) findViewById(R.id.app_tv_payFee);
        discount = (TextView) findViewById(R.id.app_tv_discount);
        discountTitle = (TextView) findViewById(R.id.app_tv_discountTitle);
    }

    private void onPreFinish() {
        // After the deadline no confirmation is asked and no cancel request is sent; the saved id
        // is cleared and the activity finishes.
        if (isEnd) {
            canceSuccess();
        } else {
            ConfirmDialogUtil.showConfirmDialog(this, null, "真的要取消支付吗？\n您当前选择的座位不再保留哦", "是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    cancelOrder();
                }
            }, "否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining re-runs the calculation, which re-enables submit once it succeeds.
                    calculationDiscount();
                }
            });
        }
    }

    private void initData() {
        // The fee from the confirmed order is shown until the first calculation replaces it.
        // Submit waits for that calculation too, as createPayOrder reads its mDiscount.
        submitBtn.setEnabled(false);
        tv_payFee.setText("¥" + confirmOrder.getPayFee());
        //获取是否有可用卡券
        getHaveUseCard();
        // 获取用户卡券数据
        getCardsData();
    }

    @Override
    protected void createPayOrder(String prePayWays, boolean isWalletPay, String payPwd, String smsCode) {
        // When isFullDeductible is true the pay-ways view is visible (see fullDeductible), so a
        // wallet payment or a chosen pay way is required; otherwise the request goes out with no
        // pay way, password or code.
        if (mDiscount.isFullDeductible()) {
            if (isWalletPay || !TextUtils.isEmpty(prePayWays)) {
                ArrayMap<String, Object> params = getParams(prePayWays, isWalletPay, payPwd, smsCode);
                // getParams returns null when the chosen pay way needs a phone number that cannot
                // be found; nothing is sent then.
                if (params != null) {
                    createShowPayOrder(params);
                }
                return;
            }
            // Reached only when a pay way is needed but none is chosen and wallet pay is off;
            // nothing is sent.
            ToastUtils.toast("请选择支付方式");
        } else {
            ArrayMap<String, Object> params = getParams(null, false, null, null);
            if (params != null) {
                createShowPayOrder(params);
            }
        }
    }

    @Override
    protected boolean check() {
        // Always passes.
        return true;
    }

    @Override
    protected int getPayType() {
        return 2;
    }

    @Override
    protected String getPayAmt() {
        // Amount from the latest calculation, which can differ from the order's original fee once
        // a card is applied.
        return mDiscount.getPayFee();
    }

    @Override
    protected boolean isShowWing() {
        return false;
    }

    @Override
    protected void onSuccess() {
        // Clears the stored order id, as canceSuccess does.
        MovieSharedValueUtils.saveData(this, "paying_orderid", "");
        ToastUtils.toast("支付成功");
        String disPlay = Build.DISPLAY;
        // 在 Flyme 系统上延迟跳转
        if (disPlay != null && !disPlay.isEmpty() && disPlay.contains("Flyme")) {
            // Created on first use; the posted runnable calls toOrderList after 1000 ms.
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toOrderList();
                }
            }, 1000);
        } else {
            toOrderList();
        }
    }
    Handler mHandler = null;

    private void toOrderList() {
        // Opens the main screen on tab 3 and the member order list with -100, then asks the live
        // MainActivity instance to switch to tab 3 as well; errors from that lookup are only
        // printed before this screen finishes.
        MainActivity.startActivity(this, 3);

        MemberOdClassifyActivity.startActivity(this, -100);
        try {
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity != null) {
                mainActivity.tabSwitch(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onFailure(String msg) {
        // A failed payment drops the chosen card and recalculates, so the next attempt starts from
        // the price without a card.
        ToastUtils.toast(msg);
        submitBtn.setEnabled(true);
        selectedCard = new BuySelectedCard();
        calculationDiscount();
    }

    @Override
    public void onSelect(BuySelectedCard data) {
        // Every selection from the discount bar triggers a new calculation; submit stays disabled
        // until it returns.
        selectedCard = data;
        calculationDiscount();
    }

    @Override
    public BuySelectedCard getBuySelectedCard() {
        return selectedCard;
    }

    private void createShowPayOrder(ArrayMap<String, Object> p) {
        String token = null;
        try {
            // The request helper AES-encrypts the parameters into one token; a throw or an empty
            // result leaves the token empty and no request is made.
            token = Request.getInstance().encryptByAes(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(token)) {
            ToastUtils.toast("请求数据异常");
        } else {
            // Disabled while the request runs; it is turned back on for a failure or a response
            // without data.
            submitBtn.setEnabled(false);

            createCall = Request.getInstance().getMovieApi().orderPay(token);
            Request.getInstance().requestComm(createCall,
                    new LoadingCallback<BaseModel<RechargeModel>>(this, true, true) {
                        @Override
                        public void onSuccess(BaseModel<RechargeModel> response) {
                            RechargeModel data = response.getData();
                            if (data == null)
                                ToastUtils.toast("数据异常, 请重新尝试");
                            else {
                                // Returns early so submit stays disabled while the base class's
                                // pay flow takes over.
                                pay(data);
                                return;
                            }
                            submitBtn.setEnabled(true);
                        }

                        @Override
                        public void onFailed(FlowException t) {
                            ToastUtils.toast(t.getMessage());
                            submitBtn.setEnabled(true);
                        }
                    });
        }
    }

    private ArrayMap<String, Object> getParams(String prePayWays, boolean isWalletPay, String walletPsw, String smsCode) {
        ArrayMap<String, Object> p = new ArrayMap<>();
        p.put("orderId", confirmOrder.getOrderId());
        // Missing pay way, password or code are stored as null values, and isWalletPay is sent as
        // the string 1 or 0.
        p.put("payType", prePayWays);
        p.put("payPwd", walletPsw);
        p.put("isWalletPay", isWalletPay ? "1" : "0");
        p.put("smsCode", smsCode);
        // Echoes the server's card flag from the last calculation back in the payment request.
        p.put("isCanUseCard", mDiscount.getIsCanUseCard());
        // Card fields are added only when a card serial is chosen, with payDiscount set to that
        // card's type.
        if (!TextUtils.isEmpty(selectedCard.cardSns)) {
            p.put("cardSn", selectedCard.cardSns);
            p.put("payDiscount", selectedCard.selectedCardType);
        }

        // The WING pay way also needs a phone: the cached member's bound mobile first, then the
        // device's number; with neither, the user is sent to bind one and null is returned.
        if (TextUtils.equals(prePayWays, EnumPayWays.WING.payType)) {
            String bindMobile = CacheManager.getInstance().getCacheMember().getBindMobile();
            if (TextUtils.isEmpty(bindMobile)) {
                bindMobile = XsqUtils.getPhone(this);
            }
            if (TextUtils.isEmpty(bindMobile)) {
                ToastUtils.toast("请绑定手机");
                GotoManger.getInstance().GotoBindMobileActivity(this);
                p = null;
            } else p.put("phone", bindMobile);
        }
        return p;
    }

    //获取是否有可用卡券
    private void getHaveUseCard() {
        useCardCall = Request.getInstance().getMovieApi().isHaveUseCard();
        // Runs without a loading dialog; the result only sets the dot on the discount bar, and a
        // failure is only logged.
        Request.getInstance().request(36, useCardCall,
                new LoadingCallback<BaseModel<IsHaveUseCard>>(this, false, false) {
                    @Override
                    public void onSuccess(BaseModel<IsHaveUseCard> response) {
                        mDisciuntBarHolder.changeDot(response.getData());
                    }

                    @Override
                    public void onFailed(FlowException t) {
                        IyouLog.e("ApiEnum.CREATE_PAY_ORDER", t.getRawMessage());
                    }
                }
        );
    }

    private void cancelOrder() {
        if (isEnd) {
            canceSuccess();
        } else {
            // Submit is held off while the cancel request runs; success clears the saved id and
            // finishes with result -100.
            submitBtn.setEnabled(false);
            cancelCall = Request.getInstance().getMovieApi().cancelOrder(confirmOrder.getOrderId());
            Request.getInstance().requestComm(cancelCall,
                    new LoadingCallback<BaseModel>(this, true) {
                        @Override
                        public void onSuccess(BaseModel response) {
                            canceSuccess();
                        }

                        @Override
                        public void onFailed(FlowException t) {
                            submitBtn.setEnabled(false);
                            // On failure the calculation runs again, which turns submit back on
                            // when it succeeds, and the error message is shown.
                            calculationDiscount();
                            ToastUtils.toast(t.getMessage());
                        }
                    });
        }

    }

    private void canceSuccess() {
        MovieSharedValueUtils.saveData(this, "paying_orderid", "");
        // Result code -100 goes to the caller before finishing.
        setResult(-100);
        finish();
    }

    //获取卡包数据
    private void getCardsData() {
        if (selectedCard == null) selectedCard = new BuySelectedCard();
        // Tags the selection with this order so the coupon query and later dialogs refer to the
        // same order.
        selectedCard.orderId = confirmOrder.getOrderId();

        ArrayMap<String, Object> p = new ArrayMap<>();
        // Asks for the first page of up to 10 coupon cards usable for this order.
        p.put("cardType", EnumCard.COUPON.getCode());
        p.put("pageNum", "1");
        p.put("rowNum", "10");
        p.put("orderId", selectedCard.orderId);
        cardscCall = Request.getInstance().getMovieApi().getBuyMemberCards(p);
        Request.getInstance().requestComm(cardscCall,
                new LoadingCallback<BaseModel<List<CardModel>>>(this, true) {
                    @Override
                    public void onSuccess(BaseModel<List<CardModel>> response) {
                        if (response.getData() != null && !response.getData().isEmpty()) {
                            // Only the first card returned is preselected, and only if it has a
                            // card id; a first card without an id leaves the selection empty.
                            CardModel model = response.getData().get(0);
                            if (!TextUtils.isEmpty(model.getCardId())) {
                                selectedCard.cards = model.getCardId();
                                selectedCard.cardSns = model.getCardSn();
                                selectedCard.cardAmt = model.getCardAmt();
                                selectedCard.selectedCardType = EnumCard.COUPON.getCode();
                            }
                            // Every outcome, including an empty list and a failed request, ends in
                            // calculationDiscount, so the amount is computed with or without a
                            // preselected card.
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

    /**
     * 支付金额计算
     */
    private void calculationDiscount() {
        // Submit is blocked until a result arrives, because payment reads mDiscount.
        submitBtn.setEnabled(false);
        calculationCall = Request.getInstance().getMovieApi().calculationDiscount(confirmOrder.getOrderId(), selectedCard.cardSns, selectedCard.selectedCardType);
        Request.getInstance().request(36, calculationCall,
                new LoadingCallback<BaseModel<CalculationDiscount>>(this, true) {
                    @Override
                    public void onSuccess(BaseModel<CalculationDiscount> response) {
                        CalculationDiscount data = response.getData();
                        // With no data the previous mDiscount stays and submit remains disabled.
                        if (data == null) {
                            return;
                        }
                        mDiscount = data;
                        // The card bar is hidden when the server says no card can be used.
                        head.setVisibility(mDiscount.isCanUseCard() ? View.VISIBLE : View.GONE);
                        if (!TextUtils.isEmpty(mDiscount.getDiscountFee())) {
                            mDisciuntBarHolder.couponTip.setVisibility(View.VISIBLE);
                            // The tip counts one coupon only for a nonzero discount from a card
                            // whose type is not "1": discount 5 with type "1" shows zero, as does
                            // a discount of 0 with any type.
                            if (Double.parseDouble(mDiscount.getDiscountFee()) == 0) {
                                mDisciuntBarHolder.couponTip.setText("已使用0张优惠劵");
                            } else {
                                if (TextUtils.equals(selectedCard.selectedCardType,"1")) {
                                    mDisciuntBarHolder.couponTip.setText("已使用0张优惠劵");
                                } else {
                                    mDisciuntBarHolder.couponTip.setText("已使用1张优惠劵");
                                }
                            }
                        }
                        fullDeductible();
                        setPayFee();
                        reLoadPayWays();
                        // Submit comes back only while the deadline has not passed; an expired
                        // order keeps the closed label.
                        submitBtn.setEnabled(!isEnd);
                        if (isEnd) {
                            submitBtn.setText("交易关闭");
                        }
                    }

                    @Override
                    public void onFailed(FlowException t) {
                        // The retry choice runs the calculation again; the other goes through
                        // onPreFinish, which asks once more before cancelling.
                        ConfirmDialogUtil.showConfirmDialog(MovieOrderPayActivity.this, "支付金额计算", t.getMessage(), "重新计算", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                calculationDiscount();
                            }
                        },
                                "取消支付", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        onPreFinish();
                                    }
                                }, false);
                    }
                });
    }

    private void fullDeductible() {
        // Pay ways and the tip view are shown in turn: pay ways when isFullDeductible is true, the
        // tip otherwise.
        boolean isPay = mDiscount.isFullDeductible();
        ViewUtils.changeVisibility(mPayWaysView, isPay ? View.VISIBLE : View.GONE);
        ViewUtils.changeVisibility(tipRootView, !isPay ? View.VISIBLE : View.GONE);
    }

    private void setPayFee() {
        String payFee = mDiscount.getPayFee();
        tv_payFee.setText("¥" + payFee);
        setDiscount(mDiscount.getDiscountFee());
    }

    private void setDiscount(String amt) {
        // An empty amount, or one at or below 0 by BigDecimalUtils.compareTo, hides the row; for
        // example 0 hides it while 3.5 shows ￥3.5.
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
    protected void onDestroy() {
        // Passes all five held calls to requestCancel before the base teardown.
        Request.getInstance().requestCancel(cancelCall, cardscCall, calculationCall, useCardCall, createCall);
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each of these lifecycle hooks reports the class name to the tracing engine before
        // calling the base implementation.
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
