package com.welmeto.xsq.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.base.BaseActivity;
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

    View indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        indicator = findViewById(R.id.agp_indicator);
        final LinearLayout dots = (LinearLayout) indicator;
        for (int i = 0; i < bgResids.length; i++) {
            View dot = getLayoutInflater().inflate(R.layout.item_guide_dot, dots, false);
            dot.setSelected(i == 0);
            dots.addView(dot);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.agp_vp);
        viewPager.setPageTransformer(false, new GuidePageActivity$1(this));
        viewPager.setAdapter(new GuidePageActivity$2(this, getSupportFragmentManager(), bgResids.length));
        viewPager.addOnPageChangeListener(new GuidePageActivity$3(this));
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
}
