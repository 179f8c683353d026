/*
 * Handles the login result for MyFavoriteActivity: a successful login builds its view, starts the
 * status view loading and requests the favorites page at NOWPAGE, and a failed one closes the
 * activity.
 */
package com.welmeto.xsq.activity.account.favorite;

import com.welmeto.xsq.activity.base.BaseActivity;

class MyFavoriteActivityLoginListener implements BaseActivity.OnLoginListener {
    final MyFavoriteActivity activity;

    MyFavoriteActivityLoginListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(boolean isLogin) {
        if (isLogin) {
            activity.initView();
            activity.mStatusView.load();
            activity.getFavoriteActivityList(activity.NOWPAGE);
        } else {
            activity.finish();
        }
    }
}
