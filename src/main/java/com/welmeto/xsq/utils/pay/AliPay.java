/*
 * Only delivers a result: pay posts one callback to the main looper and chooses onSuccess or
 * onFailure from the static test switch as read when pay is called.
 */
package com.welmeto.xsq.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Alipay payment of a recharge order (the server's signed order string is
 * {@link RechargeModel#getSign()}). No Alipay SDK is in this build, so no payment can be made:
 * every pay call answers, on the main thread, that the user cancelled. Only a test may make it
 * answer paid, through {@link #setTestAnswerPaid(boolean)}.
 */
public class AliPay {

    /**
     * Static, so it applies to every AliPay instance until it is reset.
     */
    private static boolean testAnswerPaid = false;

    /**
     * Bound to the main looper so listeners may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AliPay(Activity activity) {
    }

    /**
     * For tests only: true makes the next pay calls answer paid.
     */
    public static void setTestAnswerPaid(boolean paid) {
        testAnswerPaid = paid;
    }

    public void pay(final RechargeModel model, final AliPayListener listener) {
        // Read now, so a later change to the switch does not alter an answer already posted.
        final boolean paid = testAnswerPaid;
        // Posted even when pay is called on the main thread, so the listener always runs after pay
        // has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSuccess("支付成功");
                } else {
                    listener.onFailure("取消支付");
                }
            }
        });
    }

    public interface AliPayListener {
        /**
         * 支付成功
         */
        void onSuccess(String msg);

        /**
         * 支付结果确认中
         */
        void onUnconfirmed(String msg);

        /**
         * 支付失败或取消
         */
        void onFailure(String errMsg);
    }
}
