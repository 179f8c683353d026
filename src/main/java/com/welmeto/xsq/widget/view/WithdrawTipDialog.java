/*
 * A full-screen withdrawal notice that a tap outside the dialog cannot close. onCreate inflates
 * the layout, wires confirm to the caller's listener and wires cancel to dismiss. showDialog swaps
 * the icon, the tip image and the cancel button's visibility for a status code. The status is
 * stored so that the shared confirm listener can read it through getStatus.
 */
package com.welmeto.xsq.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.dalralor.androidxsq001.R;

/**
 * 确认提现的提示dialog
 */
public class WithdrawTipDialog extends Dialog {
    private Context context;
    private ImageView ivIcon;
    private ImageView ivTip;
    private Button btnCancel;
    /**
     * Public so callers can reach the confirm button directly.
     */
    public Button btnConfirm;
    private View contentView;
    private View.OnClickListener clickListener;
    private int status;


    /**
     * The listener is only stored here; it is attached to the confirm button when onCreate runs.
     */
    public WithdrawTipDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to match its parent in both directions before any content is
        // set.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_withdraw, null);
        setContentView(contentView);
        ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
        ivTip = (ImageView) contentView.findViewById(R.id.iv_tip);
        btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param status 0正在提现，1提现成功，4绑定银行卡
     */
    public void showDialog(int status) {
        // Must run after onCreate, that is after the dialog has been created or shown, because the
        // views changed here are looked up there. Statuses other than 0, 1 and 4 are stored but
        // change nothing on screen.
        this.status = status;
        switch (status) {
            case 0://显示正在提现
                ivIcon.setBackgroundResource(R.drawable.icon_jiong);
                ivTip.setBackgroundResource(R.drawable.msg_tip_withdraw);
                // Status 0 makes cancel visible again, since an earlier 1 or 4 may have hidden it.
                btnCancel.setVisibility(View.VISIBLE);
                break;
            case 1://显示提现成功
                ivIcon.setBackgroundResource(R.drawable.icon_smile);
                ivTip.setBackgroundResource(R.drawable.msg_success_withdraw);
                //提现的dialog不需要取消按钮
                btnCancel.setVisibility(View.GONE);
                break;
            case 4://绑定银行卡
                ivIcon.setBackgroundResource(R.drawable.icon_smile);
                ivTip.setBackgroundResource(R.drawable.withdraw_tip);
                //提现的dialog不需要取消按钮
                btnCancel.setVisibility(View.GONE);
                break;
        }
    }

    //0正在提现，1提现成功,4绑定银行卡
    public int getStatus() {
        // Returns the last value passed to showDialog, or 0 before any call.
        return status;
    }
}
