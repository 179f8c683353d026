/*
 * Opens a wallet for the user's bound phone. It reuses SmsFormActivity for the code button, the
 * password fields and their checks, and adds real name and ID card fields. submit validates the
 * input, builds the field map, encrypts it with token and calls openWallet. On success it clears
 * the wallet cache, opens WalletMainActivity when the isToWallet extra is true, and finishes.
 */
package com.welmeto.xsq.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.CacheManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 开通钱包：绑定手机验证码、真实姓名、身份证号、支付密码。isToWallet 时开通后进入我的钱包。
 */
public class OpenWalletActivity extends SmsFormActivity {

    public static final String EXTRA_BIND_MOBILE = "bindMobile";
    public static final String EXTRA_TO_WALLET = "isToWallet";

    private EditText trueName;
    private EditText idcard;

    public static void startActivity(Context context, String bindMobile, boolean isToWallet) {
        Intent intent = new Intent(context, OpenWalletActivity.class);
        intent.putExtra(EXTRA_BIND_MOBILE, bindMobile);
        intent.putExtra(EXTRA_TO_WALLET, isToWallet);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_wallet);
        mActionBar.setActionBarTitle("开通钱包");
        mActionBar.addBackActionButton();
        // Must be set before initSmsForm, which displays it, and getSmsCode also needs it.
        bindMobile = getIntent().getStringExtra(EXTRA_BIND_MOBILE);
        trueName = (EditText) findViewById(R.id.trueName);
        idcard = (EditText) findViewById(R.id.idcard);
        initSmsForm();
    }

    @Override
    protected void submit() {
        String name = trueName.getText().toString().trim();
        // The name is checked before the shared form checks, so an empty name is reported first.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toast("请输入真实姓名");
            return;
        }
        String code = smsCode.getText().toString().trim();
        String pwd = password.getText().toString();
        if (!checkForm(code, pwd, password2.getText().toString())) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        // The bound phone fills both phone_num and uname.
        fields.put("phone_num", bindMobile);
        fields.put("smsCode", code);
        fields.put("true_name", name);
        fields.put("uname", bindMobile);
        // The ID card number is trimmed but not checked, so an empty value is sent as an empty
        // string.
        fields.put("idcard", idcard.getText().toString().trim());
        // Always an empty string here, because no picture is collected on this screen.
        fields.put("identity_pic", "");
        fields.put("password", pwd);
        Call<BaseModel> call = Request.getInstance().getApi().openWallet(token(fields));
        Request.getInstance().request(62, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("钱包开通成功");
                // Cleared so that wallet screens reload state that now includes the new wallet.
                CacheManager.getInstance().clearWalletCache();
                // Read from the intent again rather than cached; it defaults to false when the
                // extra is absent.
                if (getIntent().getBooleanExtra(EXTRA_TO_WALLET, false)) {
                    WalletMainActivity.startActivity(OpenWalletActivity.this);
                }
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                // Only logged here; this callback shows no toast.
                IyouLog.e("ApiEnum.OPEN_WALLET", t.getRawMessage());
            }
        });
    }
}
