/*
 * Bottom date picker that inflates year, month and day wheels into the inherited content
 * container, each fed by a NumberAdapter over a fixed integer range. Choosing a year or month
 * rebuilds the day wheel for that month's length, and setTime positions all three wheels. Submit
 * turns the three indexes into a Date at the start of that day and passes it to the listener, and
 * both buttons close the picker.
 */
package com.welmeto.xsq.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.widget.pickerview.adapter.WheelAdapter;
import com.welmeto.xsq.widget.pickerview.lib.WheelView;
import com.welmeto.xsq.widget.pickerview.listener.OnItemSelectedListener;
import com.welmeto.xsq.widget.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom date picker with year, month and day wheels (years 1990-2100). The day wheel follows the
 * length of the chosen month. Submit reports the date and closes.
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {
    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    public enum Type {
        YEAR_MONTH_DAY
    }

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        View btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        View btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        wvYear = (WheelView) findViewById(R.id.year);
        wvMonth = (WheelView) findViewById(R.id.month);
        wvDay = (WheelView) findViewById(R.id.day);
        wvYear.setAdapter(new NumberAdapter(START_YEAR, END_YEAR));
        wvYear.setLabel("年");
        wvMonth.setAdapter(new NumberAdapter(1, 12));
        wvMonth.setLabel("月");
        wvDay.setLabel("日");
        // One listener serves both wheels, because a change to either one can change the month
        // length.
        OnItemSelectedListener refreshDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDays();
            }
        };
        wvYear.setOnItemSelectedListener(refreshDays);
        wvMonth.setOnItemSelectedListener(refreshDays);
        setTime(new Date());
    }

    private void refreshDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Month indexes 0 to 11 match Calendar's zero-based months, and clear() removes the time
        // fields.
        c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wvDay.getCurrentItem();
        wvDay.setAdapter(new NumberAdapter(1, max));
        // For example, with 31 March chosen (index 30), selecting February 2023 gives max 28, so
        // the day becomes index 27, the 28th.
        wvDay.setCurrentItem(Math.min(day, max - 1));
    }

    /**
     * Null shows today.
     */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        // The index is the year minus START_YEAR, so 2024 is index 34.
        wvYear.setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(c.get(Calendar.MONTH));
        // On the first call from the constructor the day wheel has no adapter yet, so WheelView
        // clamps this to 0. The repeat after refreshDays sets the real day once the adapter fits
        // the month.
        wvDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        // WheelView.setCurrentItem does not notify listeners, so the day wheel has to be rebuilt
        // here by hand.
        refreshDays();
        wvDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (!TAG_CANCEL.equals(v.getTag()) && timeSelectListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            // The day index is zero-based, hence the +1.
            c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
            timeSelectListener.onTimeSelect(c.getTime());
        }
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static class NumberAdapter implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public Integer getItem(int index) {
            // Index i shows min + i; indexOf is the reverse and does no range check.
            return min + index;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public int indexOf(Integer o) {
            return o - min;
        }
    }
}
