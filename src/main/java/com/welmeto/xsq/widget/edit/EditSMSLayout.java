/*
 * Input row whose right-hand container holds a button that requests an SMS verification code. A
 * click reads frm and the mobile number from the OnProvideParameterListener, validates them,
 * disables the button and sends getSmsCode through Request. A response code of "200" starts a
 * 60-second countdown on the button, while any other outcome restores it through failed. The
 * button stays disabled from the send until failed runs or the countdown ends, which blocks repeat
 * taps in between.
 */
package com.welmeto.xsq.widget.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import retrofit2.Call;

@NBSInstrumented
public class EditSMSLayout extends EditLayout2 implements View.OnClickListener {
    private TextView smsBtn;
    /**
     * Supplies frm and the mobile number at click time; with no listener set, clicks do nothing.
     */
    private OnProvideParameterListener parameterListener;
    private String smsFrm;
    private String mobileNumber;

    public EditSMSLayout(Context context) {
        super(context);
    }

    public EditSMSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSMSLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initExtend() {
        LinearLayout ll = getRLayout();
        if(ll != null){
            ll.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            smsBtn = new TextView(getContext());
            smsBtn.setText("获取验证码");
            smsBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.txt_size_lv4));
            // The row itself handles the button's clicks, and onClick checks that the source is
            // smsBtn.
            smsBtn.setOnClickListener(this);
            smsBtn.setBackgroundResource(R.drawable.btn_style_3);
            smsBtn.setTextColor(Color.WHITE);
            int dp = DimenUtils.dip2px(getContext(), 5);
            smsBtn.setPadding(dp, dp, dp, dp);
            smsBtn.setGravity(Gravity.CENTER);
            smsBtn.setMinWidth(DimenUtils.dip2px(getContext(), 80));
            ll.addView(smsBtn, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        super.initExtend();
    }

    @Override
    public void onClick(View v) {
        // Each return path below calls onClickEventExit, so the NBS enter and exit calls stay
        // paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(v == smsBtn){
            // A missing listener or an empty frm ends the click silently; only problems with the
            // mobile number produce a toast.
            if(parameterListener == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if(TextUtils.isEmpty(parameterListener.getFrm())) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if(TextUtils.isEmpty(parameterListener.getMobile())){
                ToastUtils.toast("手机号码不能为空");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if(!XsqUtils.isMobileNO(parameterListener.getMobile())){
                ToastUtils.toast("请输入正确的手机号码");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            smsBtn.setText("获取中");
            disable();
            // The listener is queried again here, so it must return the same values it returned
            // during validation.
            Call<BaseModel> call = Request.getInstance().getApi().getSmsCode(parameterListener.getMobile(), parameterListener.getFrm());
            try {
                Request.getInstance().request(15, call, new LoadingCallback<BaseModel>(getContext()) {
                    @Override
                    public void onSuccess(BaseModel response) {
                        // The code is compared as a string. Any value other than "200", including
                        // null, goes to failed with the server message.
                        if("200".equals(response.getCode())){
                            countdown();
                        }else{
                            failed("" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(FlowException t) {
                        failed(t.getMessage());
                        IyouLog.e("ApiEnum.GET_SMS_CODE", t.getRawMessage());
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown while the request is being started, and restores the
                // button the same way a callback failure does.
                failed("获取失败");
                e.printStackTrace();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Shows msg, re-enables the button and restores its initial label; used for server, network
     * and local failures.
     */
    private void failed(String msg){
        ToastUtils.toast(msg);
        enable();
        smsBtn.setText("获取验证码");
    }

    private void countdown() {
        disable();
        int total = 60000;
        // Counts 60000 ms in 1000 ms steps. onTick shows the whole seconds left using integer
        // division, so 42700 ms becomes 42 and the label "42s".
        CountDownTimer countDownTimer = new CountDownTimer(total, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                smsBtn.setText(Math.abs((millisUntilFinished / 1000)) + "s");
            }
            @Override
            public void onFinish() {
                // When the countdown ends, the label and enabled state return to what failed would
                // leave.
                smsBtn.setText("获取验证码");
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

    public void setOnProvideParameterListener(OnProvideParameterListener onProvideParameterListener){
        this.parameterListener = onProvideParameterListener;
    }

    /**
     * Supplies the two arguments of getSmsCode: getMobile is checked as a mobile number, getFrm
     * only for being non-empty.
     */
    public interface OnProvideParameterListener{
        String getFrm();
        String getMobile();
    }
}
