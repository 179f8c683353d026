/*
 * A hop with no layout between order creation and the payment screen. onCreate checks the
 * ConfirmOrder extra and calls getPayInfo. getPayInfo queries either the ask-ticket or the normal
 * pay-info endpoint, copies every non-empty field that comes back onto the order, and hands it to
 * toPay. toPay opens the matching payment activity and finishes, so this page never stays on the
 * back stack. A failed lookup shows a toast and finishes without opening any payment page.
 */
package com.welmeto.xsq.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.PayInfo;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.order.ConfirmOrder;

import retrofit2.Call;

/**
 * 去付款的中转页：按订单取支付信息（订单号、应付金额、支付截止时间、提示），填进订单后进支付页并关闭自己。
 * 求票定金订单（isGoPage 且 isDeposit）走求票的支付信息和 BegOrderPayActivity，其余走 ShowOrderPayActivity。
 */
public class PrePayActivity extends BaseActivity {

    private ConfirmOrder confirmOrder;
    private String actCode;

    /**
     * Delegates with a null act code, which makes toPay use the ShowOrderPayActivity overload that
     * takes no act code.
     */
    public static void startActivity(Context context, ConfirmOrder confirmOrder) {
        startActivity(context, confirmOrder, null);
    }

    public static void startActivity(Context context, ConfirmOrder confirmOrder, String actCode) {
        Intent intent = new Intent(context, PrePayActivity.class);
        // The new-task flag allows this to be started from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ConfirmOrder.class.getSimpleName(), confirmOrder);
        intent.putExtra("actCode", actCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmOrder = (ConfirmOrder) getIntent().getSerializableExtra(ConfirmOrder.class.getSimpleName());
        actCode = getIntent().getStringExtra("actCode");
        // An order id is required because both pay-info endpoints are queried by it.
        if (confirmOrder == null || TextUtils.isEmpty(confirmOrder.getOrderId())) {
            ToastUtils.toast("订单获取失败");
            finish();
            return;
        }
        getPayInfo();
    }

    /**
     * Both flags must be set; an order with only isGoPage still uses the normal endpoint and
     * ShowOrderPayActivity.
     */
    private boolean isBegOrder() {
        return confirmOrder.isGoPage() && confirmOrder.isDeposit();
    }

    private void getPayInfo() {
        Call<BaseModel<PayInfo>> call = isBegOrder()
                ? Request.getInstance().getApi().getPayInfoBeg(confirmOrder.getOrderId())
                : Request.getInstance().getApi().getPayInfo(confirmOrder.getOrderId());
        Request.getInstance().request(isBegOrder() ? 114 : 64, call, new LoadingCallback<BaseModel<PayInfo>>(this, true) {
            @Override
            public void onSuccess(BaseModel<PayInfo> response) {
                PayInfo info = response.getData();
                // A field only overwrites the order when the server sends a non-empty value, so a
                // missing payAmt keeps the fee set by the caller. A null data body still goes on
                // to payment with the order as it was passed in.
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getPayAmt())) {
                        confirmOrder.setPayFee(info.getPayAmt());
                    }
                    if (!TextUtils.isEmpty(info.getPayTime())) {
                        confirmOrder.setPayExpireDT(info.getPayTime());
                    }
                    if (!TextUtils.isEmpty(info.getActName())) {
                        confirmOrder.setActName(info.getActName());
                    }
                    if (!TextUtils.isEmpty(info.getTips())) {
                        confirmOrder.setPayTip(info.getTips());
                    }
                    if (!TextUtils.isEmpty(info.getOrderSn())) {
                        confirmOrder.setOrderSn(info.getOrderSn());
                    }
                }
                toPay();
            }

            @Override
            public void onFailed(FlowException e) {
                ToastUtils.toast(e.getMessage());
                finish();
            }
        });
    }

    private void toPay() {
        if (isBegOrder()) {
            // The order is put under its class simple name, the same key the other pages read it
            // by.
            Intent intent = new Intent(this, BegOrderPayActivity.class);
            intent.putExtra(ConfirmOrder.class.getSimpleName(), confirmOrder);
            startActivity(intent);
        } else if (actCode != null) {
            ShowOrderPayActivity.startActivity(this, confirmOrder, actCode);
        } else {
            ShowOrderPayActivity.startActivity(this, confirmOrder);
        }
        // Finishing right after the start takes this hop out of the back stack, so back from
        // payment skips it.
        finish();
    }
}
