/*
 * A one-time intro pager. onCreate builds one indicator dot per entry in bgResids and selects the
 * first. It then gives the ViewPager a transformer that slides and fades each page's text and
 * button, an adapter that makes one GuidePageFragmeng per background, and two page listeners: one
 * hides the dot row on the last page and the other moves the selected dot. The length of bgResids
 * drives the page count, the dot count and every last-page check. enter saves GUIDE_SHOWN as true,
 * opens MainActivity and finishes this activity.
 */
package com.welmeto.xsq.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.fragment.GuidePageFragmeng;
import com.welmeto.xsq.fragment.MFragmentPagerAdapter;
import com.welmeto.xsq.utils.SharedValueUtils;

/**
 * 引导页，首次启动时显示一次
 */
public class GuidePageActivity extends BaseActivity {

    /**
     * 引导页已看过
     */
    public static final String GUIDE_SHOWN = "guideShown";

    /**
     * 每页的背景图
     */
    public final int[] bgResids = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    /**
     * The dot container. IndicatorPageChangeListener also reads it to toggle its visibility.
     */
    View indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        indicator = findViewById(R.id.agp_indicator);
        // The cast depends on agp_indicator being a LinearLayout in the layout.
        final LinearLayout dots = (LinearLayout) indicator;
        for (int i = 0; i < bgResids.length; i++) {
            // Inflating with attachToRoot false and then calling addView gives each dot the
            // container's layout params, and appends the dots in page order.
            View dot = getLayoutInflater().inflate(R.layout.item_guide_dot, dots, false);
            dot.setSelected(i == 0);
            dots.addView(dot);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.agp_vp);
        viewPager.setPageTransformer(false, new GuidePageTransformer(this));
        viewPager.setAdapter(new GuidePagerAdapter(this, getSupportFragmentManager(), bgResids.length));
        viewPager.addOnPageChangeListener(new IndicatorPageChangeListener(this));
        // Example: selecting position 2 marks dot 2 as selected and clears all the others.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    dots.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    /**
     * 进入主界面，以后不再显示引导页
     */
    public void enter() {
        SharedValueUtils.saveBoolean(GUIDE_SHOWN, true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    static class GuidePageTransformer implements ViewPager.PageTransformer {
        final GuidePageActivity activity;

        GuidePageTransformer(GuidePageActivity activity) {
            this.activity = activity;
        }

        /**
         * p is the page's offset from centre: 0 centred, positive to the right, negative to the left,
         * 1 or -1 one full page away.
         */
        public void transformPage(View page, float p) {
            View view = page.findViewById(R.id.fas_txt);
            View button = page.findViewById(R.id.fgp_btn);
            // Only the text view's width is used for the offsets, for the button as well, so the
            // button moves in step with the text.
            int pW = view.getWidth();
            int pH = view.getHeight();
            // Incoming page: the text shifts by -width*p and fades to 1-p, e.g. p=0.5 on a 200px view
            // gives -100px and alpha 0.5.
            if(p > 0.0F && p <= 1.0F) {
                view.setTranslationX((float)(-pW) * p);
                float a = 1.0F - p;
                view.setAlpha(a);
                if(button != null) {
                    button.setAlpha(a);
                    button.setTranslationX((float)(-pW) * p);
                    // The button also moves down by the same amount it moves left; with p=0.5 and
                    // a 200px text view it is offset (-100, +100).
                    button.setTranslationY((float)pW * p);
                }
            } else if(p < -1.0F) {
                if(button != null) {
                    button.setAlpha(1.0F);
                }
            } else if(p >= -1.0F && p < 0.0F) {
                view.setTranslationX((float)(-pW) * p);
                float a = 1.0F - -p;
                view.setAlpha(a);
            } else if(button != null) {
                button.setAlpha(1.0F);
            }

        }
    }

    static class GuidePagerAdapter extends MFragmentPagerAdapter {
        final GuidePageActivity activity;

        GuidePagerAdapter(GuidePageActivity activity, FragmentManager fm, int page) {
            // The page count handed to the base adapter is bgResids.length, as passed from
            // onCreate.
            super(fm,page);
            this.activity = activity;
        }

        public CharSequence initPageTitle(int position) {
            // Guide pages have no titles.
            return null;
        }

        /**
         * Each page gets its index and the last index, e.g. 4 backgrounds give last index 3.
         */
        public Fragment initFragment(int position) {
            return new GuidePageFragmeng(position, this.activity.bgResids.length - 1);
        }
    }

    @NBSInstrumented
    static class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
        final GuidePageActivity activity;

        IndicatorPageChangeListener(GuidePageActivity activity) {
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

        /**
         * Scroll state changes are not used.
         */
        public void onPageScrollStateChanged(int state) {
        }
    }
}
