/*
 * Full-screen dialog that shows the dialog_message layout over a blurred copy of a supplied bitmap
 * and closes from its close text. onCreate forces the window to match the parent in both
 * directions and builds contentView. The blur is applied from onWindowFocusChanged, which needs
 * that contentView, and the background is cleared when the dialog detaches.
 */
package com.welmeto.xsq.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.utils.BlurUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SendMsgDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    private Bitmap bitmap;

    public SendMsgDialog(Context context, Bitmap bitmap) {
        super(context, R.style.Dialog_FS);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        ViewGroup.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // getAttributes returns WindowManager.LayoutParams, the type setAttributes needs; it was
        // only handled as ViewGroup.LayoutParams to set the two sizes.
        getWindow().setAttributes((WindowManager.LayoutParams) lp);
        // Touches outside the content do not close it; within this class only the close text calls
        // dismiss.
        setCanceledOnTouchOutside(false);
        // Inflated with the application context and no parent; setContentView then attaches it to
        // the window.
        contentView = LayoutInflater.from(context.getApplicationContext()).inflate(
                R.layout.dialog_message, null);
        setContentView(contentView);

        TextView tvClose = (TextView) contentView.findViewById(R.id.tv_close_message);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost, so the blur is applied
        // again each time.
        BlurUtil.blur(context, bitmap, contentView);
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resource 0 removes contentView's background drawable once the dialog is off the window.
        contentView.setBackgroundResource(0);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_close_message:
                dismiss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
