/*
 * Wraps a small-style RatingBar of five stars with a 0.5 step. The wrapper's clickable state
 * decides both whether the bar is only an indicator and whether touches reach it.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * Five stars showing a score of 0 to 5 in half steps. When clickable, a tap sets the score.
 */
public class RatingBarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private RatingBar ratingBar;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts as an indicator, so the bar only displays until setClickable(true).
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(STAR_COUNT);
        ratingBar.setStepSize(0.5f);
        ratingBar.setIsIndicator(true);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Values outside 0..5 are clamped.
     */
    public void setStar(float star) {
        // Example: 7 becomes 5 and -1 becomes 0.
        ratingBar.setRating(Math.max(0, Math.min(STAR_COUNT, star)));
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Skipped while ratingBar is not yet assigned.
        if (ratingBar != null) ratingBar.setIsIndicator(!clickable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A non-clickable view keeps every touch for itself, so the bar never sees taps.
        return !isClickable();
    }
}
