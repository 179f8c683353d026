/*
 * Two linked wheels pick a start and an end time from fixed half-hour slots between 07:00 and
 * 22:00. When a non-empty trueTime is given, the end wheel instead holds that one string and does
 * not cycle. initData fills both wheels and installs two listeners that react to each selection by
 * moving the other wheel, or the same one, to keep the start before the end. They sometimes call
 * each other directly so the check cascades. The constructor must run initView before initListener
 * and initData, because both use the views it finds.
 */
package com.welmeto.xsq.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.welmeto.xsq.widget.pickerview.lib.WheelView;
import com.welmeto.xsq.widget.pickerview.listener.OnItemSelectedListener;
import com.welmeto.xsq.widget.pickerview.view.BasePickerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class TimeRangePickerView extends BasePickerView implements
        View.OnClickListener {
    private OnTimeRangeSelectListener timeRangeSelectListener;

    LinearLayout optionspicker;
    Button btnSubmit, btnCancel;
    TextView tvTitle;
    WheelView options1;
    WheelView options2;

    int len;
    private String trueTime;

    private ArrayList<String> mOptions1Items;
    private ArrayList<String> mOptions1Items2;

    public TimeRangePickerView(Context context, String trueTime) {
        super(context);
        // Null is turned into the empty string so the later isEmpty calls cannot fail. Empty means
        // plain range mode.
        this.trueTime = trueTime == null ? "" : trueTime;
        View v = LayoutInflater.from(context).inflate(R.layout.pickerview_time_range, contentContainer);
        initView(v);
        initListener();
        initData();

    }

    private OnItemSelectedListener wheelListener_option1;
    private OnItemSelectedListener wheelListener_option2;


    private void initListener() {
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void initView(View v) {
        btnCancel = (Button) v.findViewById(R.id.btnCancel);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        options1 = (WheelView) v.findViewById(R.id.options1);
        options2 = (WheelView) v.findViewById(R.id.options2);
        optionspicker = (LinearLayout) v.findViewById(R.id.optionspicker);

    }

    /**
     * 选择类型
     */
    private void initData() {
        // This same len goes into every ArrayWheelAdapter built here and in the listeners below.
        len = 4;

        mOptions1Items = getOptionDatas();
        // In range mode mOptions1Items2 stays null, so the end wheel falls back to the full slot
        // list.
        if (trueTime != null && !trueTime.isEmpty()) {
            mOptions1Items2 = getRightDatas();
        }

        options1.setAdapter(new ArrayWheelAdapter(mOptions1Items, len));
        options1.setCurrentItem(0);
        options1.setCyclic(true);
        options2.setAdapter(new ArrayWheelAdapter(mOptions1Items2 != null ? mOptions1Items2 : mOptions1Items, len));
        options2.setCurrentItem(0);
        // The start wheel always cycles; the end wheel cycles only in range mode.
        options2.setCyclic(trueTime.isEmpty());
        options1.setTextSize(25);
        options2.setTextSize(25);
        //选中事件的处理
        wheelListener_option1 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int opt2Select = options2.getCurrentItem();
                // The start was moved past the end. At the last slot, index 30 ("22:00"), the
                // start is moved back to the index getUpIndex returns, and the end is set to 30.
                // Otherwise the end jumps to the index after the start, and the end wheel's
                // listener is run by hand so its own checks apply to the new end.
                if (index > opt2Select) {
                    if (mOptions1Items.size() - 1 == index) {
                        int upIndex = options1.getUpIndex(index);
                        options1.setCurrentItem(upIndex);
                        options2.setAdapter(new ArrayWheelAdapter(trueTime.isEmpty() ? mOptions1Items : mOptions1Items2, len));
                        options2.setCurrentItem(index);
                        return;
                    } else {
                        options2.setAdapter(new ArrayWheelAdapter(trueTime.isEmpty() ? mOptions1Items : mOptions1Items2, len));
                        int nextIndex = options1.getNextIndex(index);
                        options2.setCurrentItem(nextIndex);
                        wheelListener_option2.onItemSelected(nextIndex);
                        return;
                    }
                }
                // The start equals the end. At the last slot the start is moved back and this
                // listener runs again on the new start. Before that slot the end is pushed to
                // options2.getNextIndex of the shared index.
                if (index == opt2Select) {
                    if (mOptions1Items.size() - 1 == index) {
                        int upIndex = options1.getUpIndex(index);
                        options1.setCurrentItem(upIndex);
                        wheelListener_option1.onItemSelected(upIndex);
                        return;
                    } else {
                        options2.setAdapter(new ArrayWheelAdapter(trueTime.isEmpty() ? mOptions1Items : mOptions1Items2, len));
                        int nextIndex = options2.getNextIndex(index);
                        options2.setCurrentItem(nextIndex);
                        IyouLog.e("TimeRange", "option1:" + index + " option2:" + opt2Select + " nextIndex:" + nextIndex);
                        wheelListener_option2.onItemSelected(nextIndex);
                    }
                }

            }

        };
        wheelListener_option2 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int opt1Select = options1.getCurrentItem();
                // The end was moved before the start. If the end is at slot 0, it is moved forward
                // and the start is rebuilt and set to 0. Otherwise the start is moved to
                // getUpIndex of the end, and the start listener rechecks the pair.
                if (index < opt1Select) {
                    if (index == 0) {
                        int nextIndex = options2.getNextIndex(index);
                        options2.setCurrentItem(nextIndex);
                        options1.setAdapter(new ArrayWheelAdapter(mOptions1Items, len));
                        options1.setCurrentItem(index);


                        return;
                    } else {
                        options1.setAdapter(new ArrayWheelAdapter(mOptions1Items, len));
                        int upIndex = options2.getUpIndex(index);
                        options1.setCurrentItem(upIndex);
                        wheelListener_option1.onItemSelected(upIndex);
                        return;
                    }
                }
                // The end equals the start. At slot 0 the end moves forward and this listener runs
                // again. Otherwise the start moves back to getUpIndex and the start listener
                // rechecks.
                if (index == opt1Select) {
                    if (index == 0) {
                        int nextIndex = options2.getNextIndex(index);
                        options2.setCurrentItem(nextIndex);
                        wheelListener_option2.onItemSelected(nextIndex);
                        return;
                    } else {
                        options1.setAdapter(new ArrayWheelAdapter(mOptions1Items, len));
                        int upIndex = options1.getUpIndex(index);
                        options1.setCurrentItem(upIndex);
                        IyouLog.e("TimeRange", "option2:" + index + " option1:" + opt1Select + " upIndex:" + upIndex);
                        wheelListener_option1.onItemSelected(upIndex);
                    }
                }

            }
        };


        options1.setOnItemSelectedListener(wheelListener_option1);
        options2.setOnItemSelectedListener(wheelListener_option2);

    }


    /**
     * Both arguments are indices into the slot list. No ordering check between them is made here.
     */
    public void setTimeRange(int fromDate, int toDate) {
        options1.setCurrentItem(fromDate);
        options2.setCurrentItem(toDate);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnTimeSelectListener(OnTimeRangeSelectListener timeSelectListener) {
        this.timeRangeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
                break;
            case R.id.btnSubmit:
                if (timeRangeSelectListener != null) {
                    // The start string always comes from the full slot list. In trueTime mode the
                    // end string comes from the one-item list.
                    timeRangeSelectListener.onTimeRangeSelect(mOptions1Items.get(options1.getCurrentItem())
                            , options1.getCurrentItem(), trueTime.isEmpty() ? mOptions1Items.get(options2.getCurrentItem()) : mOptions1Items2.get(options2.getCurrentItem()), options2.getCurrentItem());
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
                break;
            // Other view ids only close the click trace, without dismissing.
            default:
                NBSEventTraceEngine.onClickEventExit();
                break;
        }
    }

    /**
     * There are 31 half-hour slots, indices 0 to 30; for example, index 4 is "09:00" and index 30
     * is "22:00".
     */
    private ArrayList<String> getOptionDatas() {
        ArrayList<String> items = new ArrayList<String>();
        items.add("07:00");
        items.add("07:30");
        items.add("08:00");
        items.add("08:30");
        items.add("09:00");
        items.add("09:30");
        items.add("10:00");
        items.add("10:30");
        items.add("11:00");
        items.add("11:30");
        items.add("12:00");
        items.add("12:30");
        items.add("13:00");
        items.add("13:30");
        items.add("14:00");
        items.add("14:30");
        items.add("15:00");
        items.add("15:30");
        items.add("16:00");
        items.add("16:30");
        items.add("17:00");
        items.add("17:30");
        items.add("18:00");
        items.add("18:30");
        items.add("19:00");
        items.add("19:30");
        items.add("20:00");
        items.add("20:30");
        items.add("21:00");
        items.add("21:30");
        items.add("22:00");
        return items;
    }

    /**
     * Returns a one-item list holding trueTime, used as the only choice on the end wheel.
     */
    private ArrayList<String> getRightDatas() {
        ArrayList<String> items = new ArrayList<String>();

        items.add(trueTime);
        return items;
    }

    /**
     * The listener receives the chosen start and end strings, each with its wheel index.
     */
    public interface OnTimeRangeSelectListener {
        void onTimeRangeSelect(String option1, int option1Index, String option2, int option2index);
    }

}
