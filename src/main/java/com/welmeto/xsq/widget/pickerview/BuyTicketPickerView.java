/*
 * Shows a picker with one wheel of options, a horizontal strip of ticket dates, a title, and
 * submit and cancel buttons, all inflated into the base picker's content container. Callers fill
 * the wheel with setPicker and the date strip with setAdapterData, and may preset the selected
 * index, a unit label and cyclic scrolling. Submit reports the wheel's current index to the
 * registered listener and then dismisses; cancel just dismisses.
 */
package com.welmeto.xsq.widget.pickerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.layoutmanager.fully.FullyLinearLayoutManager;
import com.welmeto.xsq.model.buy.TicketInfoModel;
import com.welmeto.xsq.widget.SpaceItemDecoration;
import com.welmeto.xsq.widget.adapter.BuyTicketTimeAdapter;
import com.welmeto.xsq.widget.pickerview.view.BasePickerView;
import com.welmeto.xsq.widget.pickerview.view.WheelOptions;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BuyTicketPickerView<T> extends BasePickerView implements
        View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    WheelOptions wheelOptions;
    private View btnSubmit, btnCancel;
    private TextView tvTitle;
    private RecyclerView timeSelectView;
    public BuyTicketTimeAdapter adapter;
    private OnOptionsSelectListener optionsSelectListener;


    public BuyTicketPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_buyticket, contentContainer);
        // -----确定和取消按钮

        btnSubmit = findViewById(R.id.btnSubmit);
        // onClick tells the two buttons apart by these string tags rather than by view id, so each
        // button must keep its tag.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // ----转轮
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        timeSelectView = (RecyclerView) findViewById(R.id.time);
        // The date strip scrolls horizontally, with a SpaceItemDecoration of 8 between items.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeSelectView.setLayoutManager(layoutManager);
        timeSelectView.addItemDecoration(new SpaceItemDecoration(context, 8));
        // The adapter is kept in a public field so callers can reach it; setAdapterData also
        // pushes its list into it.
        timeSelectView.setAdapter(adapter = new BuyTicketTimeAdapter(context));
        View optionspicker = findViewById(R.id.optionspicker);
        // WheelOptions can drive up to three levels, but this class fills only the first and
        // passes null, 0 or false for the other two.
        wheelOptions = new WheelOptions<T>(optionspicker);
    }

    /**
     * 简单条目使用
     */
    public void setPicker(ArrayList<T> optionsItems) {
        // Passing null for the second and third lists keeps this a one-level picker.
        wheelOptions.setPicker(optionsItems, null, null, false);
    }

    /**
     * 设置选中的item位置
     */
    public void setSelectOptions(int option1) {
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    /**
     * 设置选项的单位
     */
    public void setLabels(String label1) {
        wheelOptions.setLabels(label1, null, null);
    }


    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // This listener is registered on the two tagged buttons; any tag other than cancel takes
        // the submit path.
        String tag = (String) view.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            NBSEventTraceEngine.onClickEventExit();
            return;
        } else {
            if (optionsSelectListener != null) {
                // Only element 0 is reported because only the first wheel level is ever filled.
                int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                optionsSelectListener.onOptionsSelect(optionsCurrentItems[0]);
            }
            dismiss();
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setAdapterData(List<TicketInfoModel.getTckDate> datas) {
        adapter.setData(datas);
        // An empty list hides the strip with GONE so it takes no space. The list must not be null,
        // since isEmpty is called on it.
        if (!datas.isEmpty()) {
            timeSelectView.setVisibility(View.VISIBLE);
        } else {
            timeSelectView.setVisibility(View.GONE);

        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1);
    }

}
