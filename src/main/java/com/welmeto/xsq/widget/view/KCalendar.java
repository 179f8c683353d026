package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmeto.framework.utils.DimenUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month grid (weeks start on Sunday, six rows) with the spill-over days of the neighbouring
 * months in grey. A horizontal swipe turns the month. Days are named "yyyy-MM-dd"; a day can get a
 * background resource (a color or a drawable).
 */
public class KCalendar extends LinearLayout {
    private static final int ROWS = 6;
    private static final int COLS = 7;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_THIS_MONTH = 0xff333333;
    private static final int COLOR_OTHER_MONTH = 0xffcccccc;

    private int calendarYear;
    private int calendarMonth;
    private final TextView[][] cells = new TextView[ROWS][COLS];
    private final Map<String, Integer> dayBgColorMap = new HashMap<>();
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;
    private GestureDetector gestureDetector;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = DimenUtils.dip2px(context, 40);
        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(w);
            tv.setTextColor(COLOR_THIS_MONTH);
            week.addView(tv, new LayoutParams(0, cellHeight, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < COLS; c++) {
                final TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                final int fr = r, fc = c;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCalendarClickListener != null) {
                            onCalendarClickListener.onCalendarClick(fr, fc, (String) v.getTag());
                        }
                    }
                });
                cells[r][c] = tv;
                row.addView(tv, new LayoutParams(0, cellHeight, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) return false;
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > 50) {
                    if (dx < 0) nextMonth();
                    else lastMonth();
                    return true;
                }
                return false;
            }
        });
        Calendar now = Calendar.getInstance();
        showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * month is 1-based.
     */
    private void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int r = 0; r < ROWS; r++) {
            for (int col = 0; col < COLS; col++) {
                TextView tv = cells[r][col];
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                tv.setTag(date);
                tv.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                tv.setTextColor(c.get(Calendar.MONTH) == month - 1 ? COLOR_THIS_MONTH : COLOR_OTHER_MONTH);
                Integer bg = dayBgColorMap.get(date);
                if (bg != null) {
                    tv.setBackgroundResource(bg);
                } else {
                    tv.setBackgroundColor(Color.TRANSPARENT);
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    public void lastMonth() {
        if (calendarMonth == 1) showCalendar(calendarYear - 1, 12);
        else showCalendar(calendarYear, calendarMonth - 1);
        dateChanged();
    }

    public void nextMonth() {
        if (calendarMonth == 12) showCalendar(calendarYear + 1, 1);
        else showCalendar(calendarYear, calendarMonth + 1);
        dateChanged();
    }

    private void dateChanged() {
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    public void removeAllBgColor() {
        dayBgColorMap.clear();
        showCalendar(calendarYear, calendarMonth);
    }

    /**
     * date is "yyyy-MM-dd"; res is a color or drawable resource.
     */
    public void setCalendarDayBgColor(String date, int res) {
        dayBgColorMap.put(date, res);
        showCalendar(calendarYear, calendarMonth);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
        this.onCalendarDateChangedListener = onCalendarDateChangedListener;
    }

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }
}
