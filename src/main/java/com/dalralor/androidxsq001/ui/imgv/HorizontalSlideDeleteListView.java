/*
 * ListView that works with an InfoCouponChoiceAdapter: while the adapter's mLockOnTouch flag is
 * set, touches are spent closing the item held in mScrollView, and the next up releases the lock.
 */
package com.dalralor.androidxsq001.ui.imgv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalralor.androidxsq001.adapter.InfoCouponChoiceAdapter;

public class HorizontalSlideDeleteListView extends ListView {

    private InfoCouponChoiceAdapter mAdapter;

    public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While locked, a down or move only scrolls the open item back and is consumed
        if (mAdapter.mLockOnTouch) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN
                    || ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (mAdapter.mScrollView != null) {
                    mAdapter.scrollView(mAdapter.mScrollView, View.FOCUS_LEFT);
                    mAdapter.mScrollView = null;
                }
                return true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // An up clears the lock and still reaches the list, so the gesture after it is
                // handled normally.
                mAdapter.mLockOnTouch = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // dispatchTouchEvent reads mAdapter on every event, so an InfoCouponChoiceAdapter must be
        // set before touches arrive.
        mAdapter = (InfoCouponChoiceAdapter) adapter;
    }

}
