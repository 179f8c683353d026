package com.welmeto.xsq.activity.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GuidePageActivity$3 implements ViewPager.OnPageChangeListener {
    final GuidePageActivity activity;

    GuidePageActivity$3(GuidePageActivity activity) {
        this.activity = activity;
    }

    /**
     * This runs on every scroll callback, so the indicator hides as soon as the last background
     * page is current and reappears when leaving it.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.activity.indicator.setVisibility(position == this.activity.bgResids.length - 1?View.INVISIBLE:View.VISIBLE);
    }

    /**
     * Selection only records tracing; enter and exit must stay paired.
     */
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position,this);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    public void onPageScrollStateChanged(int state) {
    }
}
