/*
 * Shared payment handling: a Pay helper created in onCreate runs the chosen channel, and its
 * outcome ends in the subclass's onSuccess or onFailure. pay() picks the channel from the model's
 * pay type. onActivityResult sends results for the YINLIAN way back to Pay and reads every other
 * result as the outcome of a WING payment.
 */
package com.welmeto.xsq.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welmeto.xsq.model.enums.EnumPayWays;
import com.welmeto.xsq.utils.event.UMengEventUtils;
import com.welmeto.xsq.utils.pay.Pay;
import com.welmeto.xsq.utils.pay.RechargeModel;

public abstract class BasePayActivity extends BaseActivity {
    /**
     * Created in onCreate. Its listener routes Pay's success and failure back to this activity,
     * dropping the success message.
     */
    private Pay mPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPay();
    }

    private void initPay() {
        mPay = new Pay(this, new Pay.OnPayListener() {
            @Override
            public void onSuccess(String message) {
                BasePayActivity.this.onSuccess();
            }

            @Override
            public void onFailure(String message) {
                BasePayActivity.this.onFailure(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BaseOrderPayActivity treats these codes as pay-way reloads, so they are skipped here
        // rather than counted as payment results.
        if (3012 == requestCode
                || 3014 == requestCode) {
            return;
        }
        // Only the YINLIAN pay way goes back to Pay. Any other request code is read as a WING
        // result and ends in onSuccess or onFailure.
        if (mPay != null && mPay.getPayWay() == EnumPayWays.YINLIAN) {
            mPay.onActivityResult(requestCode, resultCode, data);
        } else {
            payWing(requestCode, resultCode, data);
        }
    }

    private void payWing(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            onSuccess();
        } else {
            // Default message when there is no result Intent. If data exists but lacks the
            // "result" extra, onFailure receives null.
            String result = "支付失败";
            if (data != null) {
                result = data.getStringExtra("result");
            }
            onFailure(result);
        }
    }

    protected void pay(RechargeModel t) {
        if (TextUtils.equals(EnumPayWays.WECHAT.payType, t.getPayType())
                && t.isFinish()) {
            //微信支付已完成时直接按成功处理
            onSuccess();
        } else {
            // The amount sent to the channel is overwritten with the fee value from the same
            // model.
            t.setPayAmt(t.getPayFee());
            switch (EnumPayWays.obtainEnumPayWays(t.getPayType())) {
                case ALIY:
                    // These events are recorded only when a subclass overrides isUMengFeedbac to
                    // return true.
                    if (isUMengFeedbac()) {
                        UMengEventUtils.onEvent(this, "v20zfym_xfb");
                    }
                    mPay.aliPay(t);
                    break;
                case WECHAT:
                    if (isUMengFeedbac()) {
                        UMengEventUtils.onEvent(this, "v20zfym_wxzf");
                    }
                    mPay.weChatNetPay(t);
                    break;
                case YINLIAN:
                    mPay.yinLianPay(t);
                    break;
                case WING:
                    // A WING payment needs a sign. Without one it fails here and never reaches
                    // Pay.
                    if (TextUtils.isEmpty(t.getSign())) {
                        onFailure("支付失败");
                    } else {
                        mPay.wingPay(t);
                    }
                    break;
                // Any pay type not listed above is treated as paid at once.
                default:
                    onSuccess();
            }
        }
    }

    /**
     * 是否友盟统计
     *
     * @return false
     */
    protected boolean isUMengFeedbac() {
        return false;
    }

    protected abstract void onSuccess();

    protected abstract void onFailure(String message);
}
