package com.welmeto.xsq.activity;

import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.utils.CacheManager;

class SearchActivity$1 implements BaseActivity.OnLoginListener {
    final SearchActivity activity;

    SearchActivity$1(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    /**
     * With a cached member the mobile check runs at once; without one, member info is fetched
     * first. A declined login closes the screen.
     */
    public void onLogin(boolean isLogin) {
        if (isLogin) {
            Member member = CacheManager.getInstance().getCacheMember();
            if (member != null) {
                this.activity.checkBindMobie(member);
                return;
            } else {
                this.activity.getMemberInfo();
                return;
            }
        }
        this.activity.finish();
    }
}
