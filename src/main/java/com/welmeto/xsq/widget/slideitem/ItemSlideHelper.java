/*
 * Turns RecyclerView touch events into horizontal scrolling of one row view. On ACTION_DOWN,
 * onInterceptTouchEvent picks the row through Callback.findTargetView. A mostly horizontal move
 * past the touch slop then claims the gesture. After that, onTouchEvent scrolls the row with
 * scrollTo, clamped to 0..getRange(), and on release smoothScrollTo animates its scrollX fully
 * open or shut. mTargetView, mLastX and mIsDragging carry the gesture between the two listener
 * methods, so the intercept side must see the down and the move before onTouchEvent can act.
 */
package com.welmeto.xsq.widget.slideitem;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a RecyclerView row be swiped left to show the button behind it (its width comes from
 * Callback.getHorizontalRange). Only one row stays open; touching elsewhere closes it. On release
 * the row opens if it was dragged past half the range, otherwise it closes.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {
    private static final int ANIM_DURATION = 200;
    private final Callback mCallback;
    /**
     * Distance in pixels a finger must travel before a move counts as a swipe rather than a tap.
     */
    private final int mTouchSlop;
    /**
     * The row being swiped or left open; it stays set after release so the next down can tell that
     * an open row exists.
     */
    private View mTargetView;
    private int mDownX, mDownY, mLastX;
    private boolean mIsDragging;
    private ValueAnimator mAnimator;

    public ItemSlideHelper(Context context, Callback callback) {
        this.mCallback = callback;
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // mLastX starts at the down point so the first drag step is measured from here,
                // not from an earlier gesture.
                mDownX = mLastX = x;
                mDownY = y;
                mIsDragging = false;
                if (mTargetView != null && mTargetView.getScrollX() != 0) {
                    // An open row: a touch on another row (or outside) only closes it.
                    if (mCallback.findTargetView(x, y) != mTargetView) {
                        smoothScrollTo(0);
                        // Returning true claims the whole gesture, so the tap never reaches the
                        // other row; mIsDragging stays false, so later moves do nothing.
                        return true;
                    }
                    // A touch on the open row itself is left to that row's children, such as the
                    // revealed button.
                    return false;
                }
                mTargetView = mCallback.findTargetView(x, y);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mTargetView == null || getRange() <= 0) return false;
                int dx = x - mDownX;
                // Example: with slop 8, dx -20 and dy 5 pass both tests and start a drag; dx -20
                // and dy 30 is vertical and leaves the list free to scroll.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mDownY)) {
                    mIsDragging = true;
                    mLastX = x;
                    // Keeps parent views from taking the rest of the gesture once the row is
                    // dragging.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mTargetView == null) return;
        int x = (int) e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    // A finger moving left (x falling) raises scrollX and pulls the row left; e.g.
                    // scrollX 10, mLastX 100, x 90 gives 20, which is then clamped to the range.
                    int scrollX = mTargetView.getScrollX() + (mLastX - x);
                    mTargetView.scrollTo(Math.max(0, Math.min(scrollX, getRange())), 0);
                    mLastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    // Example: with range 120, scrollX 70 is past 60 and snaps open to 120, while
                    // scrollX 60 snaps back to 0.
                    smoothScrollTo(mTargetView.getScrollX() > getRange() / 2 ? getRange() : 0);
                }
                mIsDragging = false;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * How far the row may slide, asked of the callback for the target's holder; a view with no
     * holder gives 0, which blocks dragging in onInterceptTouchEvent.
     */
    private int getRange() {
        RecyclerView.ViewHolder holder = mCallback.getChildViewHolder(mTargetView);
        return holder == null ? 0 : mCallback.getHorizontalRange(holder);
    }

    private void smoothScrollTo(int to) {
        // Cancels any running animation so two animators never fight over scrollX.
        if (mAnimator != null) mAnimator.cancel();
        // Captured locally so the animation keeps moving this view even if mTargetView later
        // points at another row.
        final View target = mTargetView;
        mAnimator = ValueAnimator.ofInt(target.getScrollX(), to);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    public interface Callback {
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        View findTargetView(float x, float y);
    }
}
