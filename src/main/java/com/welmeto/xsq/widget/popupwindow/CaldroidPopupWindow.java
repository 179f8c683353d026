/*
 * Shows a KCalendar in a drop-down popup so the user can pick a day that is not before today, and
 * reports the pick through OnCalendarClickListener. onInitContentView wires the calendar's
 * day-click and month-change callbacks and the two arrow views. showAsDropDown(View, String) sets
 * the starting selection and its highlight before showing. The date field is shared by the click
 * handler and showAsDropDown and holds the highlighted day string, or null when nothing is
 * selected.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.widget.view.KCalendar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日历
 */

public class CaldroidPopupWindow extends BaseAsDropDownPopupWindow {

    public KCalendar calendar;
    private TextView calendarCenter;
    private View calendarLeft;
    private View calendarRight;
    private FrameLayout frameLayout;
    /**
     * Currently selected day string in the calendar's own format. The click handler sets or clears
     * it, and showAsDropDown sets it.
     */
    private String date;
    private OnCalendarClickListener onCalendarClickListener;

    public CaldroidPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void onInitContentView(View cv) {
        calendar = (KCalendar) cv.findViewById(R.id.kcalendar);
        calendarCenter = (TextView) cv.findViewById(R.id.textView1);
        calendarLeft = cv.findViewById(R.id.imageView1);
        calendarRight = cv.findViewById(R.id.imageView2);

        // The header shows the calendar's year and month, for example 2024 and 3 give "2024年3月".
        calendarCenter.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

            public void onCalendarClick(int row, int col, String dateFormat) {
                // If parsing fails, c keeps the current time, so the past-day checks below pass
                // for that tap.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date c = new Date();
                Date nowDate = new Date();
                try {
                    c = sdf.parse(dateFormat);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Together the three tests reject any day before today. An earlier year, an
                // earlier month in this year, or an earlier day in this month stops the tap here.
                // Both sides use the same deprecated Date getters, so their offsets cancel out.
                if (c.getYear() >= nowDate.getYear()) {
                    if ((c.getYear() != nowDate.getYear() || c.getMonth() >= nowDate.getMonth())) {
                        if ((c.getYear() != nowDate.getYear() || c.getMonth() != nowDate.getMonth() || c.getDate() >= nowDate.getDate())) {
                            // Takes the month from between the first and last '-', so a middle
                            // part of "03" gives 3.
                            int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
                            // A tapped day from the previous month shown in the grid flips the
                            // view back. The difference is 1, or -11 when January is shown and
                            // December is tapped (1 - 12).
                            if (calendar.getCalendarMonth() - month == 1//跨年跳转
                                    || calendar.getCalendarMonth() - month == -11) {
                                calendar.lastMonth();

                            } else if (month - calendar.getCalendarMonth() == 1//跨年跳转
                                    || month - calendar.getCalendarMonth() == -11) {
                                calendar.nextMonth();

                            } else {
                                // Same-month tap: clear every highlight, then toggle. A new day is
                                // highlighted and stored, while tapping the stored day again
                                // clears it to null. `date + ""` turns null into "null", so equals
                                // never sees null.
                                calendar.removeAllBgColor();
                                if (!dateFormat.equals(date + "")) {
                                    calendar.setCalendarDayBgColor(dateFormat, R.color.app_theme_color);
                                    date = dateFormat;
                                } else {
                                    date = null;
                                }
                                if (onCalendarClickListener != null) {
                                    // The listener gets the new selection, or null after a
                                    // deselect.
                                    onCalendarClickListener.onClick(date);
                                }

                            }
                        }
                    }
                }
            }


        });

        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

            public void onCalendarDateChanged(int year, int month) {
                // The left arrow is shown only when the displayed month is after the current one,
                // so paging back stops at this month. getYear()+1900 and getMonth()+1 convert to
                // calendar values. For example, if this is month 5, showing month 6 keeps the
                // arrow and showing month 5 hides it.
                calendarCenter.setText(year + "年" + month + "月");
                Date date = new Date();
                int thisYear = date.getYear()+1900;
                int thisMonth = date.getMonth()+1;
                if(year>=thisYear){
                    if(year!=thisYear||month>thisMonth){
                        calendarLeft.setVisibility(View.VISIBLE);
                    }else{
                        calendarLeft.setVisibility(View.GONE);
                    }
                }else{
                    calendarLeft.setVisibility(View.GONE);
                }

            }
        });
        calendarLeft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                calendar.lastMonth();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        calendarRight.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                calendar.nextMonth();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_caldroid_popup_window;
    }

    /**
     * Relies on calendar already being bound by onInitContentView. It clears old highlights so
     * only the passed date is marked. An empty or null date shows no selection.
     */
    public void showAsDropDown(View v, String date) {
        this.date = date;
        calendar.removeAllBgColor();
        if (!TextUtils.isEmpty(date)) {
            calendar.setCalendarDayBgColor(date, R.color.app_theme_color);
        }
        super.showAsDropDown(v);

    }


    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    /**
     * Receives the selected day string, or null when the user deselects.
     */
    public interface OnCalendarClickListener {
        void onClick(String date);
    }

}
