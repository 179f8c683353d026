/*
 * A full-screen dialog that shows one phone number with a label and dials it when the call button
 * is tapped. The constructor chosen decides the source: a tickets model, which prefers the
 * seller's number, or a plain hotline string. onCreate builds the views and picks the number; a
 * blurred copy of the passed bitmap is applied behind the content on each focus change; and the
 * call click dials whatever text the number view holds.
 */
package com.welmeto.xsq.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.helper.AssistantTicketsModel;
import com.welmeto.xsq.utils.BlurUtil;
import com.welmeto.xsq.utils.HelperDialogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 拨打热线dialog
 */
@NBSInstrumented
public class CallDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Set in onCreate and read by onClick, so the dialed number is exactly the displayed one.
     */
    private TextView tvNumber;
    private Context context;
    private AssistantTicketsModel model;
    private String hotLine;
    private View contentView;
    private Bitmap bitmap;

    public CallDialog(Context context, Bitmap bitmap, String hotLine) {
        super(context, R.style.Dialog_FS);
        this.context = context;
        this.bitmap = bitmap;
        this.hotLine = hotLine;
    }

    public CallDialog(Context context, Bitmap bitmap, AssistantTicketsModel model) {
        super(context, R.style.Dialog_FS);
        this.context = context;
        this.bitmap = bitmap;
        this.model = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the dialog window to the whole screen so the blurred background covers it edge
        // to edge.
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams) params);
        setCanceledOnTouchOutside(false);

        // Inflates with the application context and a null parent, so the views take the
        // application's theme rather than the dialog's.
        contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_call, null);
        setContentView(contentView);
        TextView tvClose = (TextView) contentView.findViewById(R.id.tv_close_call);
        TextView tvCall = (TextView) contentView.findViewById(R.id.tv_call);
        tvNumber = (TextView) contentView.findViewById(R.id.tv_number);
        TextView tvNumberTag = (TextView) contentView.findViewById(R.id.tv_number_tag);

        // Default label, kept when the model is absent or has no seller mobile.
        tvNumberTag.setText("云帆客服");

        // Selection order: a model with a seller mobile shows the seller's name and number; a
        // model without one shows the default label and the hotline mobile; with no model, a
        // non-empty hotline string is shown; otherwise the number stays empty.
        if (model != null) {
            if (TextUtils.isEmpty(model.getSellerMobile())) {
                tvNumberTag.setText("云帆客服");
                tvNumber.setText(model.getHotlineMobile());
            } else {
                tvNumberTag.setText(model.getSellerName());
                tvNumber.setText(model.getSellerMobile());
            }
        } else if (!TextUtils.isEmpty(hotLine)) {
            tvNumber.setText(hotLine);
        }
        tvCall.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs when focus is gained and when it is lost; it depends on contentView, which onCreate
        // sets before the window can take focus.
        BlurUtil.blur(context, bitmap, contentView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the content view's background resource to none once the window is gone.
        contentView.setBackgroundResource(0);
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_call:
                HelperDialogUtils.callPhone(context, tvNumber.getText().toString());
                break;
            case R.id.tv_close_call:
                dismiss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
