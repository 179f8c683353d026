/*
 * Timer for the ticket-submit screen that does nothing on each tick. When the whole duration has
 * run out, it recomputes the special fee from the current fixed-price text. The caller chooses the
 * duration and tick interval.
 */
package com.welmeto.xsq.activity.seller;

import android.os.CountDownTimer;

class SellerSubmitTckInfoCountDownTimer extends CountDownTimer{

    final SellerSubmitTckInfoActivity activity;

    SellerSubmitTckInfoCountDownTimer(SellerSubmitTckInfoActivity activity,
                                             long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        activity.specialFeePer(activity.fixPrice.getText());
    }

}
