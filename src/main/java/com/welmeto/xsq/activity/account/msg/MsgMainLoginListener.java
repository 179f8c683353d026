/*
 * Handles MsgMainActivity's login result: a failed login closes it, and a successful one
 * initialises its data and, when CacheManager holds a non-empty list of cached message groups,
 * shows them at once through upData(false).
 */
package com.welmeto.xsq.activity.account.msg;

import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.utils.CacheManager;

class MsgMainLoginListener implements BaseActivity.OnLoginListener {
    final MsgMainActivity activity;

    MsgMainLoginListener(MsgMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(boolean isLogin) {
        if (!isLogin) {
            activity.finish();
        } else {
            activity.initData();
            activity.msgGroups = CacheManager.getInstance().getCacheMsgGroup();
            if (activity.msgGroups != null && activity.msgGroups.size() > 0) {
                activity.upData(false);
            }
        }
    }
}
