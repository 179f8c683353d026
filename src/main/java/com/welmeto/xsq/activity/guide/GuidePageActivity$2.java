package com.welmeto.xsq.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.welmeto.xsq.fragment.GuidePageFragmeng;
import com.welmeto.xsq.fragment.MFragmentPagerAdapter;

class GuidePageActivity$2 extends MFragmentPagerAdapter {
    final GuidePageActivity activity;

    GuidePageActivity$2(GuidePageActivity activity, FragmentManager fm, int page) {
        super(fm,page);
        this.activity = activity;
    }

    public CharSequence initPageTitle(int position) {
        return null;
    }

    /**
     * Each page gets its index and the last index, e.g. 4 backgrounds give last index 3.
     */
    public Fragment initFragment(int position) {
        return new GuidePageFragmeng(position, this.activity.bgResids.length - 1);
    }
}
