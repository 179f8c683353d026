package com.welmeto.xsq.activity.buy;

import com.welmeto.xsq.activity.base.BaseActivity;

/**
 * A successful login reloads the ticket details; a declined login closes the submit page.
 */
class SubmitOrderActivity$1 implements BaseActivity.OnLoginListener {
    final SubmitOrderActivity activity;

    SubmitOrderActivity$1(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(boolean isLogin) {
        if (isLogin) {
            this.activity.getTicketDetail();
        } else {
            this.activity.finish();
        }
    }
}
