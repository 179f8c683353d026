package com.welmeto.xsq.activity.find;

import com.welmeto.xsq.activity.base.BaseActivity;

class ShakeActivity$1 implements BaseActivity.OnLoginListener {
    final ShakeActivity activity;

    ShakeActivity$1(ShakeActivity activity) {
        this.activity = activity;
    }

    /**
     * Only a successful login loads data; any other result finishes the activity.
     */
    public void onLogin(boolean isLogin) {
        if (isLogin) {
            this.activity.initData();
        } else {
            this.activity.finish();
        }

    }
}
