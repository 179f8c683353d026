/*
 * Extends NestedScrollView in two ways. It decides from drag direction whether to take a vertical
 * drag from its children. It also broadcasts scroll changes to any number of listeners. On an
 * upward drag, the status reported by a bound OnAppBarLayoutStatusListener decides the
 * interception. On a downward drag, being scrolled to the top decides it. onInterceptTouchEvent
 * records the start point on ACTION_DOWN, which later moves are measured against.
 */
package com.welmeto.community.widget.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PHNestedScrollView extends NestedScrollView {
    /**
     * Created in the constructor, so it is never null after construction.
     */
    private List<OnScrollViewListener> scrollViewListener = null;
    private OnAppBarLayoutStatusListener appBarLayoutStatusListener;

    private int mTouchSlop;//认为是滑动的最小距离
    private int downX, downY;

    public PHNestedScrollView(Context context) {
        this(context, null);
    }

    public PHNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PHNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollViewListener = new ArrayList<OnScrollViewListener>();

        ViewConfiguration conf = ViewConfiguration.get(context);
        mTouchSlop = conf.getScaledTouchSlop();
    }

    /**
     * return true if scroll to the top of the content
     *
     * @return true if scroll to the top of the content
     */
    public boolean isScrolledToTop() {
        return this.getScrollY() == 0;
    }

    /**
     * return true if reach to the bottom of the content
     *
     * @return true if reach to the bottom of the content
     */
    public boolean isScrolledToBottom() {
        // Counts as bottom once the visible height reaches the scroll range, e.g. scrollY 700 plus
        // height 300 against a range of 1000.
        return this.getScrollY() + this.getHeight() >= this.computeVerticalScrollRange();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the start point fixed even while this view scrolls.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Moves within the touch slop fall through to the normal NestedScrollView
                // handling.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    // Upward drag: the gesture is intercepted unless a status listener is bound
                    // and reports true. Example: downY 500, moveY 480, slop 8, no listener gives
                    // result false, so true is returned.
                    if (moveY < downY){//上滑
                        result = appBarLayoutStatusListener != null && getStatus();
                    }else{//下滑
                        // Downward drag: intercepted unless the view is already at the top, where
                        // children keep the gesture.
                        result = isScrolledToTop();
                    }
                    // Returning here skips super for this move, so NestedScrollView doesn't see
                    // it.
                    return !result;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private boolean getStatus(){
        // Callers must check appBarLayoutStatusListener for null first, as onInterceptTouchEvent
        // does.
        return appBarLayoutStatusListener.getStatus();
    }

    public interface OnAppBarLayoutStatusListener {
        boolean getStatus();
    }

    public void bindAppBarLayoutStatus(OnAppBarLayoutStatusListener l) {
        this.appBarLayoutStatusListener = l;
    }

    public interface OnScrollViewListener {
        void onScrollChanged(PHNestedScrollView v, int l, int t, int oldl, int oldt);
    }

    public void addScrollViewListener(OnScrollViewListener scrollViewListener) {
        // Adding the same listener twice gets it called twice per scroll.
        this.scrollViewListener.add(scrollViewListener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Listeners run in the order they were added, after NestedScrollView's own handling.
            for (OnScrollViewListener scrollViewListener : scrollViewListener) {
                scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
            }
        }
    }


}
