/*
 * Abstract base for a coupon list whose items are HorizontalScrollViews. It keeps the open item
 * and a touch lock as public fields and scrolls an item to one side.
 */
package com.dalralor.androidxsq001.adapter;

import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

/**
 * Coupon choice list adapter whose items slide open sideways (HorizontalSlideDeleteListView).
 * mScrollView is the item now open; while mLockOnTouch is set the list only scrolls it back.
 */
public abstract class InfoCouponChoiceAdapter extends BaseAdapter {

    public boolean mLockOnTouch;

    public HorizontalScrollView mScrollView;

    /**
     * Scrolls the item fully to the given side (View.FOCUS_LEFT closes it).
     */
    public void scrollView(final HorizontalScrollView view, final int parameter) {
        // Posted so that fullScroll runs after any pending layout, once the scroll range is known.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.fullScroll(parameter);
            }
        });
    }
}
