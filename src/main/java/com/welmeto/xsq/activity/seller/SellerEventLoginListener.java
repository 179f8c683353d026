/*
 * Acts on the login result for the seller event screen. On success it checks the bound mobile
 * number of the cached member, or fetches member info first when no member is cached. On failure
 * it closes the activity.
 */
package com.welmeto.xsq.activity.seller;

import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.utils.CacheManager;

class SellerEventLoginListener implements BaseActivity.OnLoginListener{

    final SellerEventActivity activity;

    SellerEventLoginListener(SellerEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(boolean isSuccessed) {
        if (isSuccessed) {
            Member member = CacheManager.getInstance().getCacheMember();
            if (member != null) {
                activity.checkBindMobie(member);
            } else {
                activity.getMemberInfo();
            }
        } else {
            activity.finish();
        }
    }
}
