package com.welmeto.xsq.activity.account.address;

import com.welmeto.xsq.activity.base.BaseActivity;

class MyAddressActivity$1 implements BaseActivity.OnLoginListener {
    final MyAddressActivity activity;

    MyAddressActivity$1(MyAddressActivity myAddressActivity) {
        this.activity = myAddressActivity;
    }

    /**
     * Addresses load only after login succeeds, passing false; a declined login closes the list.
     */
    public void onLogin(boolean isLogin) {
        if (isLogin) {
            this.activity.getAddress(false);
        } else {
            this.activity.finish();
        }
    }
}
