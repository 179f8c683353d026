/*
 * Verifies the account's currently bound phone before the number is changed. The bound number
 * arrives as an intent extra and is shown on screen. SmsParameterListener hands that same number
 * to the SMS widget, so the code always goes to the old phone. CheckCodeClickListener calls
 * checkSmsCode, which sends the number, the typed code and an MD5 of the two. On success the flow
 * moves on to BindMobileActivity and this screen closes.
 */
package com.welmeto.xsq.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.framework.utils.MD5Tool;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumSMSFrm;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.widget.edit.EditSMSLayout;

import retrofit2.Call;

/**
 * 更换手机第一步：验证已绑定的手机号，通过后去绑定新手机号。
 */
public class BindMobileInspectActivity extends ActionBarActivity {

    /**
     * Taken from the intent once in onCreate; if the extra is missing it stays null, and string
     * concatenation makes the label read "已绑定手机号：null".
     */
    String bindMobile;
    EditSMSLayout code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile_inspect);
        mActionBar.setActionBarTitle("验证原手机号");
        mActionBar.addBackActionButton();

        bindMobile = getIntent().getStringExtra(GotoManger.EXTRA_BIND_MOBILE);
        ((TextView) findViewById(R.id.tv_mobile)).setText("已绑定手机号：" + bindMobile);
        code = (EditSMSLayout) findViewById(R.id.code);
        code.setHint("请输入验证码");
        code.setOnProvideParameterListener(new SmsParameterListener(this));
        findViewById(R.id.btn_submit).setOnClickListener(new CheckCodeClickListener(this));
    }

    void checkSmsCode() {
        // Only the code is typed on this screen; the number is never editable here.
        String smsCode = code.getText().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.toast("请输入验证码");
            return;
        }
        // The third argument is the MD5 of the number followed by the code, so number "M" and code
        // "1234" give md5("M1234"); the two values are also sent separately.
        Call<BaseModel> call = Request.getInstance().getApi().checkSmsCode(bindMobile, smsCode,
                MD5Tool.md5(bindMobile + smsCode));
        Request.getInstance().request(34, call, new LoadingCallback<BaseModel>(this, true, false) {
            @Override
            public void onSuccess(BaseModel response) {
                // BindMobileActivity is opened without an act code, so after binding it just
                // finishes; finishing here keeps back navigation from returning to this check.
                startActivity(new Intent(BindMobileInspectActivity.this, BindMobileActivity.class));
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                // Unlike BindMobileActivity, a failed check here toasts the exception message.
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    /**
     * Description: 验证原手机号-1
     */
    static class SmsParameterListener implements EditSMSLayout.OnProvideParameterListener {
        final BindMobileInspectActivity activity;

        SmsParameterListener(BindMobileInspectActivity bindMobileInspectActivity) {
            this.activity = bindMobileInspectActivity;
        }

        /**
         * Uses the already bound number rather than typed input, since this step checks the original
         * phone; sends FRM_0.
         */
        public String getMobile() {
            return this.activity.bindMobile;
        }

        public String getFrm() {
            return EnumSMSFrm.FRM_0.getFrm();
        }
    }

    @NBSInstrumented
    static class CheckCodeClickListener implements View.OnClickListener {
        final BindMobileInspectActivity activity;

        CheckCodeClickListener(BindMobileInspectActivity bindMobileInspectActivity) {
            this.activity = bindMobileInspectActivity;
        }

        public void onClick(View v) {
            // The enter and exit trace calls wrap the SMS code check so each click is recorded as one
            // event.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.checkSmsCode();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
