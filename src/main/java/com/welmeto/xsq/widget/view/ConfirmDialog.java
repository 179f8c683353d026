/*
 * Shows a full-screen confirmation dialog over a bitmap supplied by the caller. From the dialog
 * the user can either open the assistant comment screen for the given order or just close it. The
 * constructor only stores the activity, the bitmap and the order id. onCreate builds the view,
 * each focus change passes the bitmap and the content view to BlurUtil.blur, and detaching clears
 * the content view's background again.
 */
package com.welmeto.xsq.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.utils.BlurUtil;
import com.welmeto.xsq.utils.GotoManger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private ImageButton ibClose;
    private Button btnConfirm;
    private Bitmap bitmap;
    private View contentView;
    private String orderId;


    public ConfirmDialog(Activity context, Bitmap bitmap, String orderId) {
        super(context, R.style.Dialog_FS);
        this.context = context;
        this.bitmap = bitmap;
        this.orderId = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made to fill the screen in both directions, and touches outside it do not
        // dismiss it, so the two buttons are the intended way out.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        //设置高度和宽度
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(attributes);
        this.setCanceledOnTouchOutside(false);
        // The layout is inflated with a null parent, so layout params on its root tag are not
        // applied. contentView is kept in a field because the focus and detach handlers both use
        // it.
        this.contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_confirm_last, null);
        this.setContentView(contentView);
        ibClose = (ImageButton) contentView.findViewById(R.id.ib_close);
        ibClose.setOnClickListener(this);
        btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //设置背景
        BlurUtil.blur(context, bitmap, this.contentView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resource id 0 removes whatever background the content view holds when the dialog leaves
        // the window.
        contentView.setBackgroundResource(0);
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls wrap every path through the switch, so the trace engine sees
        // one matched pair per click.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Confirm opens the comment screen with the stored order id first and only then
                // dismisses the dialog. Close only dismisses.
                GotoManger.getInstance().GotoAssistantCommentActivity(context, orderId);
                dismiss();
                break;
            case R.id.ib_close:
                dismiss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
