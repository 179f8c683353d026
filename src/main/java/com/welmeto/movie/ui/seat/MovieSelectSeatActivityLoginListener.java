/*
 * Handles the login result for the seat-selection activity: a successful login reloads its data
 * through getData, and any other result closes the activity.
 */
package com.welmeto.movie.ui.seat;

import com.welmeto.xsq.activity.base.BaseActivity;

class MovieSelectSeatActivityLoginListener implements BaseActivity.OnLoginListener {
    final MovieSelectSeatActivity activity;

    MovieSelectSeatActivityLoginListener(MovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(boolean isLogin) {
        if (isLogin) {
            activity.getData();
        } else {
            activity.finish();
        }
    }
}
