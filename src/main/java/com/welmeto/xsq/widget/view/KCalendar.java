/*
 * Wraps the caller's listener in an adapter of MyCalendar.OnCalendarClickListener; month display,
 * coloring and swiping all come unchanged from MyCalendar.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month grid of {@link MyCalendar} for callers whose click listener returns nothing: a click
 * is passed on and never marks the day as clicked, so days keep their month colors.
 */
public class KCalendar extends MyCalendar {

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCalendarClickListener(final OnCalendarClickListener onCalendarClickListener) {
        // A null listener stays null, so MyCalendar sees no listener at all rather than an adapter
        // around null.
        super.setOnCalendarClickListener(onCalendarClickListener == null ? null : new MyCalendar.OnCalendarClickListener() {
            @Override
            public boolean onCalendarClick(int row, int col, String dateFormat) {
                onCalendarClickListener.onCalendarClick(row, col, dateFormat);
                // Returning false makes MyCalendar skip setDefClickDate for this click.
                return false;
            }
        });
    }

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }
}
