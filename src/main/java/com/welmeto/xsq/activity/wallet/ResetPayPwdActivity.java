/*
 * Resets the wallet payment password with an SMS code sent to the bound phone. The layout, code
 * button and six-digit double-entry check come from SmsFormActivity. submit sends the phone, code,
 * user id and new password through token to resetPayPwd, and finishes on success.
 */
package com.welmeto.xsq.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 重设支付密码：绑定手机验证码和新的 6 位数字密码。
 */
public class ResetPayPwdActivity extends SmsFormActivity {

    public static final String EXTRA_BIND_MOBILE = "bindMobile";

    public static void startActivity(Activity activity, String bindMobile) {
        Intent intent = new Intent(activity, ResetPayPwdActivity.class);
        intent.putExtra(EXTRA_BIND_MOBILE, bindMobile);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pay_pwd);
        mActionBar.setActionBarTitle("重设支付密码");
        mActionBar.addBackActionButton();
        // Set before initSmsForm, which shows the number, and the code request also reads it.
        bindMobile = getIntent().getStringExtra(EXTRA_BIND_MOBILE);
        initSmsForm();
    }

    @Override
    protected void submit() {
        String code = smsCode.getText().toString().trim();
        // The password is not trimmed, so a leading or trailing space fails the six-digit check
        // instead of being dropped.
        String pwd = password.getText().toString();
        if (!checkForm(code, pwd, password2.getText().toString())) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("phone_num", bindMobile);
        fields.put("smsCode", code);
        // userId carries the bound phone number, the same value as phone_num.
        fields.put("userId", bindMobile);
        fields.put("password", pwd);
        Call<BaseModel> call = Request.getInstance().getApi().resetPayPwd(token(fields));
        Request.getInstance().request(61, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("支付密码已重设");
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                // Failure is only logged here; the screen stays open and keeps the input.
                IyouLog.e("ApiEnum.RESET_PAY_PWD", t.getRawMessage());
            }
        });
    }
}
