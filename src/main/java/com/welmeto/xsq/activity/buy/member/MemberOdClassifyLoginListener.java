/*
 * Login callback for MemberOdClassifyActivity: a successful login loads the activity's data, and
 * any other result closes the activity.
 */
package com.welmeto.xsq.activity.buy.member;

import com.welmeto.xsq.activity.base.BaseActivity;

class MemberOdClassifyLoginListener implements BaseActivity.OnLoginListener {
	final MemberOdClassifyActivity activity;

	MemberOdClassifyLoginListener(MemberOdClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLogin(boolean isLogin) {
		if (isLogin) {
			activity.initData();
		} else {
			activity.finish();
		}
	}
}
