/*
 * Login result handler for the seller manager screen: a successful login loads its data, and a
 * failed one finishes the activity.
 */
package com.welmeto.xsq.activity.seller.manager;

import com.welmeto.xsq.activity.base.BaseActivity;

class SellerManagerLoginListener implements BaseActivity.OnLoginListener{

    final SellerManagerActivity activity;

    SellerManagerLoginListener(SellerManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(boolean isSuccessed) {
        if (isSuccessed) {
            activity.initData();
        } else {
            activity.finish();
        }
    }
}
