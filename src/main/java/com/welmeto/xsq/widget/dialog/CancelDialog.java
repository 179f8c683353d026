/*
 * Centred dialog for choosing a refund reason. The constructor loads the layout and sizes the
 * window; setData then adds one radio button per reason, using the reason value as the button id.
 * Close, confirm and each selection change are forwarded to the OnCancelEventListenter when one is
 * set, and onCheck receives the selected id.
 */
package com.welmeto.xsq.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.xsq.model.Subscription.SubTypeModel;
import com.welmeto.xsq.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Description： 退票原因弹窗
 */
@NBSInstrumented
public class CancelDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView ivClose;
    private RadioGroup rgRadios;
    private TextView tvCancel;

    /**
     * Optional callback; each event is dropped while it is null.
     */
    private OnCancelEventListenter listenter;

    public void setOnCancelEventListenter(OnCancelEventListenter listenter) {
        this.listenter = listenter;
    }

    public CancelDialog(Context context) {
        super(context);
        initView();
    }

    public CancelDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_cause);

        ivClose = (ImageView) findViewById(R.id.iv_close);
        rgRadios = (RadioGroup) findViewById(R.id.rg_radios);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        ivClose.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        rgRadios.setOnCheckedChangeListener(this);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width is 70% of the screen width, e.g. 1080 px gives 756 px; height follows the content.
        lp.width = (int) (ScreenUtils.getScreenW() * 0.7);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // Removes the default window background behind the layout.
        win.setBackgroundDrawableResource(android.R.color.transparent);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each dismiss calls check with id 0, which changes the selection before the next
                // showing and, when the selection differs, also reaches onCheck with 0.
                rgRadios.check(0);
            }
        });
    }

    /**
     * 给默认原因
     * @param context
     * @param typeModels
     */
    public void setData(Context context, List<SubTypeModel> typeModels) {

        // Buttons are appended, so calling setData twice shows both lists; an empty list adds
        // nothing.
        for (int i = 0; i < typeModels.size(); ++i) {
            RadioButton btn = new RadioButton(context);
            btn.setButtonDrawable(R.drawable.radio_selector);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DimenUtils.dip2px(context, 16);
            btn.setLayoutParams(params);
            btn.setPadding(DimenUtils.dip2px(context, 16), 0, 0, 0);
            btn.setText(typeModels.get(i).getMsg());
            // The reason value becomes the view id that onCheckedChanged passes on, so values must
            // be distinct within the list.
            btn.setId(typeModels.get(i).getValues());

            if (i == 0) {
                // Checking the first button before addView makes the group adopt it as its
                // selection when it is added.
                btn.setChecked(true);
            }
            rgRadios.addView(btn);
        }

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Clicks are told apart by view id; only the close icon and the cancel text are registered
        // here.
        switch (view.getId()) {
            case R.id.iv_close:
                if (listenter != null) {
                    listenter.onClose();
                }
                break;
            case R.id.tv_cancel:
                if (listenter != null) {
                    listenter.onCancel();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (listenter != null) {
            listenter.onCheck(checkedId);
        }
    }

    /**
     * 显示默认选中，一个默认选中
     */
    public void setCheckFirst() {
        // Requires at least one button from setData; with an empty group getChildAt(0) returns
        // null.
        rgRadios.check(rgRadios.getChildAt(0).getId());
    }

    /**
     * 事件回调
     */
    public interface OnCancelEventListenter {

        /**
         * Receives the checked button id, which equals the chosen reason's value from setData.
         */
        void onCheck(@IdRes int id);

        void onClose();

        void onCancel();
    }
}
