/*
 * Extends an edit row with a button that starts a picture-code verification flow. Tapping it
 * checks the mobile number supplied through OnProvideParameterListener and fetches a picture code.
 * For one source value it then shows a dialog in which the user types the pictured code. A
 * successful check of that code closes the dialog, disables the button and runs a 60-second
 * countdown on it, after which the button is enabled again with a resend label. The listener must
 * be set before the button is tapped. The dialog and its views are built once and kept in fields
 * that later taps reuse.
 */
package com.welmeto.xsq.widget.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.PicCodeModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumSMSFrm;
import com.welmeto.xsq.utils.ScreenUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.dialog.CaptainDialog;
import com.welmeto.xsq.widget.view.ImageVerificationView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import retrofit2.Call;

/**
 * func：验证码
 */
@NBSInstrumented
public class NewEditSMSLayout extends EditLayout2 implements View.OnClickListener {
    /**
     * Created in initExtend only when the right-hand layout exists; the countdown and check steps
     * later change its label and enabled state.
     */
    private TextView smsBtn;
    private String smsFrm;
    private String mobileNumber;
    /**
     * Built the first time a picture-code fetch succeeds for the matching source value and reused
     * afterwards; null until then.
     */
    private Dialog dialog;
    /**
     * Looked up from the dialog's layout when the dialog is built, so both view fields are null
     * before the first dialog.
     */
    private EditText editText;
    private ImageVerificationView ivVerification;
    /**
     * Supplies the source value and the mobile number, read afresh on every tap and check; while
     * it is null, taps do nothing.
     */
    private OnProvideParameterListener parameterListener;

    public NewEditSMSLayout(Context context) {
        super(context);


    }

    public NewEditSMSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewEditSMSLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initExtend() {
        // The button goes into the right-hand layout returned by getRLayout; if that is null, no
        // button is created.
        LinearLayout ll = getRLayout();
        if (ll != null) {
            ll.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            smsBtn = new TextView(getContext());
            smsBtn.setText("获取验证码");
            smsBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelOffset(R.dimen.txt_size_lv4));
            smsBtn.setOnClickListener(this);
            smsBtn.setBackgroundResource(R.drawable.oval_orangeb);
            smsBtn.setTextColor(getContext().getResources().getColor(R.color.color_a01));

            // The 5dp padding on each side and the 80dp minimum width are converted to pixels for
            // the current screen.
            int _5 = DimenUtils.dip2px(getContext(), 5);
            smsBtn.setPadding(_5, _5, _5, _5);
            smsBtn.setGravity(Gravity.CENTER);
            smsBtn.setMinWidth(DimenUtils.dip2px(getContext(), 80));
            ll.addView(smsBtn, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        // The button is added before the superclass extension step runs.
        super.initExtend();
    }

    @Override
    public void onClick(View view) {
        // Each early return below calls onClickEventExit first, so the enter and exit calls stay
        // paired on every path.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view == smsBtn) {
            if (parameterListener == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // An empty source value ends the tap with no message, while a missing or malformed
            // number below shows a toast.
            if (TextUtils.isEmpty(parameterListener.getFrm())) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            if (TextUtils.isEmpty(parameterListener.getMobile())) {
                ToastUtils.toast("手机号码不能为空");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            if (!XsqUtils.isMobileNO(parameterListener.getMobile())) {
                ToastUtils.toast("请输入正确的手机号码");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // The picture code is requested for the current mobile number under request id 312;
            // the dialog opens only when a non-empty image URL comes back, and a failure is only
            // logged.
            Call<BaseModel<PicCodeModel>> call = Request.getInstance().getApi().getPicCode(parameterListener.getMobile());
            Request.getInstance().request(312, call, new LoadingCallback<BaseModel<PicCodeModel>>(getContext(), true, false) {
                @Override
                public void onSuccess(BaseModel<PicCodeModel> response) {
                    if (response != null)
                        if (response.getData() != null)
                            if (response.getData().getUrl() != null && !response.getData().getUrl().isEmpty()) {
                                createDialog(response.getData());
                            }
                }

                @Override
                public void onFailed(FlowException t) {
                    IyouLog.e("ApiEnum.GET_PIC_CODE", t.getRawMessage());
                }
            });
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void createDialog(PicCodeModel picCodeModel) {
        // Only the source value equal to FRM_5's opens the dialog; for any other value the fetched
        // code is dropped.
        if (TextUtils.equals(EnumSMSFrm.FRM_5.getFrm(), parameterListener.getFrm())) {
            // Built once, at 80% of screen width and 201dp high, and it can be closed by touching
            // outside it.
            if (dialog == null) {
                CaptainDialog.Builder builder = new CaptainDialog.Builder(getContext());
                dialog = builder
                        .cancelTouchout(true)
                        .view(R.layout.dialog_image_verification)
                        .heightdp(201)
                        .widthpx((int) (ScreenUtils.getScreenW() * 0.8))
                        .style(R.style.Dialog_FS)
                        .addViewOnclick(R.id.btn_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                // Input that is blank after trimming shows a toast and sends no
                                // check.
                                if (editText.getText().toString().trim().isEmpty()) {
                                    ToastUtils.toast(getContext().getResources().getString(R.string.input_verification));
                                } else {
                                    checkPicCode(parameterListener.getMobile(), editText.getText().toString().trim());
                                }
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        }).build();

                editText = (EditText) builder.getView(R.id.ev_code);
                ivVerification = (ImageVerificationView) builder.getView(R.id.iv_verification);
                ivVerification.loadPic(picCodeModel.getUrl());
                ivVerification.setMobile(parameterListener.getMobile());
                // Clearing the field on dismissal leaves it empty the next time the reused dialog
                // is shown.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        editText.setText("");
                    }
                });
                // Tapping anywhere on the dialog's root view hides the soft keyboard from the code
                // field.
                builder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

            // Runs on every call, the first included, so a reopened dialog loads the image from
            // the new URL and is tied to the current number.
            if (ivVerification != null) {
                ivVerification.loadPic(picCodeModel.getUrl());
                ivVerification.setMobile(parameterListener.getMobile());
            }
            dialog.show();
        }
    }

    private void checkPicCode(String phone, String code) {
        Call<BaseModel> call = Request.getInstance().getApi().checkPicCode(phone, code);
        // Request id 311; success uses nothing from the response body.
        Request.getInstance().request(311, call, new LoadingCallback<BaseModel>(getContext(), true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                // On success the button is relabelled and disabled, the countdown starts and the
                // dialog closes. On failure the dialog stays open and the picture is refreshed so
                // the user can try again.
                smsBtn.setText("获取中");
                disable();
                countdown();
                dialog.dismiss();

            }

            @Override
            public void onFailed(FlowException t) {
                ivVerification.refreshCode();
                IyouLog.e("ApiEnum.CHECK_PIC_CODE", t.getRawMessage());
            }
        });

    }

    private void failed(String message) {
        ToastUtils.toast(message);
        enable();
        smsBtn.setText("获取验证码");

    }

    /**
     * Keeps the button disabled for 60 seconds and updates it once per second.
     */
    private void countdown() {
        disable();

        int total = 60 * 1000;
        CountDownTimer countDownTimer = new CountDownTimer(total, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds shows whole seconds; for example,
                // 42,700 ms gives "42s".
                smsBtn.setText(Math.abs(millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // After the countdown ends, the button shows a resend label and accepts taps
                // again, which restarts the whole flow.
                smsBtn.setText("重新发送");
                enable();
            }
        };
        countDownTimer.start();
    }

    private void disable() {
        smsBtn.setEnabled(false);
    }

    private void enable() {
        smsBtn.setEnabled(true);
    }

    /**
     * Replaces any earlier listener; setting null makes later taps do nothing.
     */
    public void setOnProvideParameterListener(OnProvideParameterListener onProvideParameterListener) {
        parameterListener = onProvideParameterListener;
    }

    /**
     * Gives, at tap time, the source value that decides whether the dialog appears, and the mobile
     * number that is checked and sent.
     */
    public interface OnProvideParameterListener {
        /**
         * 提供接口编号
         *
         * @return
         */
        String getFrm();

        /**
         * 提供手机号
         *
         * @return
         */
        String getMobile();
    }

}
