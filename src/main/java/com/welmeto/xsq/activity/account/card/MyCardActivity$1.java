package com.welmeto.xsq.activity.account.card;

import com.welmeto.xsq.activity.base.BaseActivity;

class MyCardActivity$1 implements BaseActivity.OnLoginListener {
    final MyCardActivity activity;

    MyCardActivity$1(MyCardActivity myCardActivity) {
        this.activity = myCardActivity;
    }

    /**
     * The view is built only once login succeeds; otherwise the screen closes.
     */
    public void onLogin(boolean isLogin) {
        if (isLogin) {
            this.activity.initView();
        } else {
            this.activity.finish();
        }
    }
}
