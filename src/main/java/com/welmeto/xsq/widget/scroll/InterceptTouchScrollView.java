/*
 * Extends MyScrollView so an optional GestureDetector can take part in deciding whether touch
 * events are intercepted. Until addGestureDetector supplies one, interception follows the parent
 * class alone; afterwards the view intercepts only when both return true.
 */
package com.welmeto.xsq.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.shao.myrecycleview.listview.MyScrollView;

/**
 * InterceptTouchScrollView
 *
 */
public class InterceptTouchScrollView extends MyScrollView {

    private GestureDetector mGestureDetector;

    public InterceptTouchScrollView(Context context) {
        this(context, null);
    }

    public InterceptTouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent class is asked first, so the detector sees an event only when the parent
        // class has already chosen to intercept it.
        return mGestureDetector != null ? super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    public void addGestureDetector(GestureDetector gestureDetector) {
        this.mGestureDetector = gestureDetector;
    }
}
