/*
 * Bottom sliding popup with a content frame above a single button. The base popup gets the layout
 * from getContentView and passes it to onInitContentView, which wires the button and, when a
 * subclass supplies a layout id, inflates that layout into the frame. Subclasses customise it
 * through getSubContentLayoutId, onInitSubContentView, getBtnText and onConfirm.
 */
package com.welmeto.xsq.widget.dialog;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.widget.dialog.buytck.SelectBuyTckDataBean;
import com.welmeto.xsq.widget.popupwindow.BaseSildeBottomPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：底部带按钮的弹窗
 */
@NBSInstrumented
public class BottomBtnDialog extends BaseSildeBottomPopupWindow implements View.OnClickListener {
    private FrameLayout fl;
    private TextView btn;
    List<SelectBuyTckDataBean> wheelDatas = new ArrayList<>();
    List<SelectBuyTckDataBean> sendDates = new ArrayList<>();

    public BottomBtnDialog(Context context) {
        super(context);
    }


    @Override
    public final View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_bottom_btn, null);
        return view;
    }

    /**
     * Both setContentView overloads and setBtnText use fl and btn, so they work only after this
     * method has run.
     */
    @Override
    public final void onInitContentView(View cv) {
        fl = (FrameLayout) cv.findViewById(R.id.dbt_content);
        btn = (TextView) cv.findViewById(R.id.dbt_btn);
        btn.setOnClickListener(this);
        setBtnText(getBtnText());
        if (getSubContentLayoutId() != 0) {
            // With a non-null root, inflate attaches the layout to fl and returns fl itself, so
            // onInitSubContentView receives the frame rather than the sub-layout's root.
            View subView = LayoutInflater.from(getContext()).inflate(getSubContentLayoutId(), fl);
            onInitSubContentView(subView);
        }
    }

    protected int getSubContentLayoutId() {
        return 0;
    }

    protected void onInitSubContentView(View v) {
    }

    public void setContentView(View v) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        fl.addView(v,new FrameLayout.LayoutParams(-1,-2));
    }

    public void setContentView(@LayoutRes int layoutId) {
        if (layoutId != 0) {
            View subView = LayoutInflater.from(getContext()).inflate(layoutId, fl);
            onInitSubContentView(subView);
        }

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view == btn) {
            onConfirm();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The default confirm action only closes the popup; subclasses override it to act on the
     * choice first.
     */
    protected void onConfirm() {
        dismiss();
    }

    protected String getBtnText(){
        return "确定";
    }

    public void setBtnText(String text){
        btn.setText(text);
    }
}
