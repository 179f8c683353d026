/*
 * Collects a mobile number, SMS code and password, checks them with LoginActivity.checkSmsForm,
 * packs them into a ParamMap and encrypts that into a single token before calling the register
 * API. The SMS widget pulls its send parameters through the listener set in onCreate, so the
 * number it uses is whatever is typed at the moment of sending. On success the returned data is
 * handed to LoginActivity.signedIn along with the message to show if that step fails. A failed
 * encryption stops before any request is made.
 */
package com.welmeto.xsq.activity.account;

import android.os.Bundle;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumSMSFrm;
import com.welmeto.xsq.widget.edit.EditLayout1;
import com.welmeto.xsq.widget.edit.NewEditSMSLayout;

import retrofit2.Call;

/**
 * 注册：手机号（图片验证码通过后发短信验证码）、验证码、密码。注册成功即登录，以 RESULT_OK 返回。
 */
public class RegisterActivity extends ActionBarActivity {

    private NewEditSMSLayout mobile;
    private EditLayout1 code;
    private EditLayout1 pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mActionBar.setActionBarTitle("注册");
        mActionBar.addBackActionButton();

        mobile = (NewEditSMSLayout) findViewById(R.id.mobile);
        code = (EditLayout1) findViewById(R.id.code);
        pwd = (EditLayout1) findViewById(R.id.pwd);
        mobile.setHint("请输入手机号码");
        code.setHint("请输入验证码");
        pwd.setHint("请设置6-16位密码");
        pwd.setPassWord(true);
        // Queried by the widget each time it sends a code: getFrm supplies the value of
        // EnumSMSFrm.FRM_5, and the number is re-read and trimmed on every call rather than
        // captured once.
        mobile.setOnProvideParameterListener(new NewEditSMSLayout.OnProvideParameterListener() {
            @Override
            public String getFrm() {
                return EnumSMSFrm.FRM_5.getFrm();
            }

            @Override
            public String getMobile() {
                return mobile.getText().trim();
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        final String m = mobile.getText().trim();
        String c = code.getText().trim();
        // The password is taken as typed, without trim, so leading or trailing spaces are kept and
        // sent.
        String p = pwd.getText();
        if (!LoginActivity.checkSmsForm(m, c, p)) {
            return;
        }
        ParamMap map = new ParamMap();
        map.put("mobile", m);
        map.put("pwd", p);
        map.put("smsCode", c);
        String token;
        // An encryption failure toasts and returns, so no call is ever built without a token.
        try {
            token = Request.getInstance().encryptByAes(map);
        } catch (Exception e) {
            ToastUtils.toast("注册失败");
            return;
        }
        Call<BaseModel<String>> call = Request.getInstance().getApi().register(token);
        Request.getInstance().request(16, call, new LoadingCallback<BaseModel<String>>(this, true) {
            @Override
            public void onSuccess(BaseModel<String> response) {
                LoginActivity.signedIn(RegisterActivity.this, response.getData(), "注册失败");
            }

            // Nothing is done here on failure; the screen stays open with the entered values so
            // the user can try again.
            @Override
            public void onFailed(FlowException t) {
            }
        });
    }
}
