/*
 * Handles the login result for the personal homepage: a successful login runs the activity's init,
 * and any other result finishes the activity.
 */
package com.welmeto.community.ui.ph;

import com.welmeto.xsq.activity.base.BaseActivity;

class CommPersonalHomepageLoginListener implements BaseActivity.OnLoginListener {

    final CommPersonalHomepageActivity activity;

    CommPersonalHomepageLoginListener(CommPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(boolean flag) {
        if (flag) {
            activity.init();
        } else {
            activity.finish();
        }
    }
}
