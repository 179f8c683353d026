/*
 * The ShowcaseActivity module list shown with layoutTp 1.
 */
package com.welmeto.xsq.activity;

/**
 * 抢票（限量票、折扣票，热门城市）：同 ShowcaseActivity，用另一种列表布局。
 */
public class ShakedownActivity extends ShowcaseActivity {

    @Override
    protected int getLayoutTp() {
        return 1;
    }
}
