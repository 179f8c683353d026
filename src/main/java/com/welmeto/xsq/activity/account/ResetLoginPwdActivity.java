/*
 * Resets the login password for a mobile number: the SMS widget sends a code using the value of
 * FRM_2, and reset() validates the number, code and new password, encrypts them into one token and
 * calls resetLoginPwd. Clicks reach reset() through the static ResetClickListener, which holds the
 * activity and brackets the call with trace events. On success a toast asks the user to log in
 * again and the screen closes. No result is set, so the caller only sees the default cancelled
 * result.
 */
package com.welmeto.xsq.activity.account;

import android.os.Bundle;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumSMSFrm;
import com.welmeto.xsq.widget.edit.EditLayout1;
import com.welmeto.xsq.widget.edit.EditSMSLayout;

import retrofit2.Call;

/**
 * 重置登录密码：手机号收短信验证码（忘记密码），填新密码。
 */
public class ResetLoginPwdActivity extends ActionBarActivity {

    /**
     * Filled in onCreate; reset() reads all three, so it must not run before the layout is set up.
     */
    EditSMSLayout mobile;
    EditLayout1 code;
    EditLayout1 pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_pwd);
        mActionBar.setActionBarTitle("找回密码");
        mActionBar.addBackActionButton();

        mobile = (EditSMSLayout) findViewById(R.id.mobile);
        code = (EditLayout1) findViewById(R.id.code);
        pwd = (EditLayout1) findViewById(R.id.pwd);
        mobile.setHint("请输入手机号码");
        code.setHint("请输入验证码");
        pwd.setHint("请设置6-16位新密码");
        pwd.setPassWord(true);
        // Same provider pattern as registration but with FRM_2; the number is read fresh on each
        // send.
        mobile.setOnProvideParameterListener(new EditSMSLayout.OnProvideParameterListener() {
            @Override
            public String getFrm() {
                return EnumSMSFrm.FRM_2.getFrm();
            }

            @Override
            public String getMobile() {
                return mobile.getText().trim();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new ResetClickListener(this));
    }

    void reset() {
        String m = mobile.getText().trim();
        String c = code.getText().trim();
        // The new password is not trimmed, so spaces the user types become part of it.
        String p = pwd.getText();
        if (!LoginActivity.checkSmsForm(m, c, p)) {
            return;
        }
        ParamMap map = new ParamMap();
        map.put("mobile", m);
        // The code is keyed authCode for this endpoint, not smsCode as in registration.
        map.put("authCode", c);
        map.put("pwd", p);
        String token;
        try {
            token = Request.getInstance().encryptByAes(map);
        } catch (Exception e) {
            ToastUtils.toast("重置失败");
            return;
        }
        Call<BaseModel<String>> call = Request.getInstance().getApi().resetLoginPwd(token);
        Request.getInstance().request(25, call, new LoadingCallback<BaseModel<String>>(this, true) {
            @Override
            public void onSuccess(BaseModel<String> response) {
                ToastUtils.toast("密码已重置，请重新登录");
                // finish() without setResult: the caller gets RESULT_CANCELED and cannot tell a
                // reset from a back press.
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    @NBSInstrumented
    static class ResetClickListener implements View.OnClickListener {
        final ResetLoginPwdActivity activity;

        ResetClickListener(ResetLoginPwdActivity resetLoginPwdActivity) {
            this.activity = resetLoginPwdActivity;
        }

        public void onClick(View v) {
            // The click only delegates to reset(); the enter and exit trace calls stay paired around
            // it.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.reset();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
