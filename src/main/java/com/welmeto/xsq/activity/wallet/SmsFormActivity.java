/*
 * Shared base for the two wallet forms. A subclass sets bindMobile and its layout, then calls
 * initSmsForm, which finds the phone, code and two password views and wires the get-code and
 * submit buttons. getSmsCode requests a code for the bound phone. Subclasses call checkForm before
 * building their field map, then pass the map through token, which serializes it to JSON and
 * AES-encrypts it.
 */
package com.welmeto.xsq.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.AESCrypt;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumSMSFrm;

import org.json.JSONObject;

import java.util.Map;

import retrofit2.Call;

/**
 * 开通钱包与重设支付密码共用：绑定手机收短信验证码，填 6 位数字支付密码两次，字段 AES 加密成 token 提交。
 */
abstract class SmsFormActivity extends ActionBarActivity {

    /**
     * Set by the subclass from its intent before initSmsForm. It is read by getSmsCode and by the
     * subclasses' field maps.
     */
    protected String bindMobile;
    protected EditText smsCode;
    protected EditText password;
    protected EditText password2;

    /**
     * Requires setContentView first, with a layout that holds all these ids. The EditText fields
     * stay null until this runs.
     */
    protected void initSmsForm() {
        ((TextView) findViewById(com.dalralor.androidxsq001.R.id.mobile)).setText(bindMobile);
        smsCode = (EditText) findViewById(com.dalralor.androidxsq001.R.id.smsCode);
        password = (EditText) findViewById(com.dalralor.androidxsq001.R.id.password);
        password2 = (EditText) findViewById(com.dalralor.androidxsq001.R.id.password2);
        findViewById(com.dalralor.androidxsq001.R.id.getCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsCode();
            }
        });
        findViewById(com.dalralor.androidxsq001.R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    void getSmsCode() {
        // No request is made without a bound number. Only emptiness is checked, not the format.
        if (TextUtils.isEmpty(bindMobile)) {
            ToastUtils.toast("请先绑定手机");
            return;
        }
        Call<BaseModel> call = Request.getInstance().getApi().getSmsCode(bindMobile, EnumSMSFrm.FRM_3.getFrm());
        Request.getInstance().request(15, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("验证码已发送");
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_SMS_CODE", t.getRawMessage());
            }
        });
    }

    /**
     * 表单检查：验证码不空，支付密码 6 位数字且两次一致；不通过时提示并返回 false。
     */
    static boolean checkForm(String code, String pwd, String pwd2) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toast("请输入验证码");
            return false;
        }
        // matches needs the whole string to be six digits. For example, "123456" passes, while
        // "12345", "1234567" and "12a456" fail.
        if (pwd == null || !pwd.matches("\\d{6}")) {
            ToastUtils.toast("支付密码为6位数字");
            return false;
        }
        // Runs only once the first entry is valid, so a mismatch message never hides a format
        // problem.
        if (!pwd.equals(pwd2)) {
            ToastUtils.toast("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Returns null if encryption throws, after logging the exception.
     */
    static String token(Map<String, String> fields) {
        try {
            return new AESCrypt().encrypt(new JSONObject(fields).toString());
        } catch (Exception e) {
            IyouLog.e("AESCrypt", String.valueOf(e));
            return null;
        }
    }

    protected abstract void submit();
}
