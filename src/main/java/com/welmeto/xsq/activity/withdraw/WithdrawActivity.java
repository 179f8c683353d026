/*
 * Withdraws wallet balance in two steps on one screen. onCreate loads the wallet with a loading
 * dialog. With an account name it goes straight to the cash step; otherwise it shows the name
 * step, whose SetUserNameFragment posts a WithDrawProcessEvent that switches to the cash step. The
 * cash step checks account, amount and a six-digit password, packs them into one encrypted token
 * and submits it. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.welmeto.xsq.activity.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.AESCrypt;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.wallet.WalletMainActivity;
import com.welmeto.xsq.activity.wallet.WalletRechargeActivity;
import com.welmeto.xsq.fragment.withdraw.SetUserNameFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Wallet;
import com.welmeto.xsq.model.eventbus.WithDrawProcessEvent;

import org.json.JSONObject;

import java.math.BigDecimal;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import retrofit2.Call;

/**
 * 提现：没有账户名时先走第一步（SetUserNameFragment 设置账户名，完成后发 WithDrawProcessEvent(1, 名字)），
 * 第二步填提现账号、金额和支付密码，提交 withdrawCash。
 */
public class WithdrawActivity extends ActionBarActivity {

    private View stepName;
    private View stepCash;
    private TextView accountName;
    private TextView leftAmt;
    private EditText account;
    private EditText amount;
    private EditText payPwd;
    /**
     * Wallet from the load in onCreate; while it is null the balance counts as zero.
     */
    Wallet wallet;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, WithdrawActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        mActionBar.setActionBarTitle("提现");
        mActionBar.addBackActionButton();
        stepName = findViewById(R.id.stepName);
        stepCash = findViewById(R.id.stepCash);
        accountName = (TextView) findViewById(R.id.accountName);
        leftAmt = (TextView) findViewById(R.id.leftAmt);
        account = (EditText) findViewById(R.id.account);
        amount = (EditText) findViewById(R.id.amount);
        payPwd = (EditText) findViewById(R.id.payPwd);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // finished activity.
        EventBus.getDefault().register(this);
        WalletMainActivity.getWalletInfo(this, new WalletMainActivity.OnLoadWalletInfo() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Wallet w) {
                wallet = w;
                if (w != null && !TextUtils.isEmpty(w.getAccountName())) {
                    showCash(w.getAccountName());
                } else {
                    showName();
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.toast(msg);
                // Without wallet data there is no balance to check against, so the screen closes.
                finish();
            }
        }, true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(WithDrawProcessEvent event) {
        // Only processType 1 is handled; the name from the event is trimmed and may be null.
        if (event.processType == 1) {
            showCash(event.userName == null ? null : event.userName.trim());
        }
    }

    void showName() {
        stepName.setVisibility(View.VISIBLE);
        stepCash.setVisibility(View.GONE);
        // The fragment is added only when the container is empty, so repeated calls don't stack
        // copies. commitAllowingStateLoss lets this run from the async callback even after state
        // has been saved.
        if (getSupportFragmentManager().findFragmentById(R.id.stepName) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.stepName, new SetUserNameFragment()).commitAllowingStateLoss();
        }
    }

    void showCash(String name) {
        stepName.setVisibility(View.GONE);
        stepCash.setVisibility(View.VISIBLE);
        accountName.setText("账户名：" + name);
        // Shows the balance string as the server sent it, without formatting.
        leftAmt.setText("可提现金额 ￥" + (wallet == null ? "0.00" : wallet.getLeftAmt()));
    }

    /**
     * 提现金额的检查：必须是大于 0、最多两位小数、不超过可用余额的数。不通过时提示并返回 null。
     */
    static String checkAmount(String text, String left) {
        String amt = WalletRechargeActivity.checkAmount(text, "请输入提现金额");
        // Example: with balance "100.00", input "100.01" is rejected and "100" passes. An empty or
        // null balance counts as 0, so every positive amount is rejected. Parsing amt here cannot
        // fail because checkAmount has already parsed it.
        if (amt != null && new BigDecimal(amt).compareTo(new BigDecimal(TextUtils.isEmpty(left) ? "0" : left)) > 0) {
            ToastUtils.toast("提现金额超出可用余额");
            return null;
        }
        return amt;
    }

    void withdraw() {
        // The account is trimmed; the password is not.
        String acc = account.getText().toString().trim();
        if (TextUtils.isEmpty(acc)) {
            ToastUtils.toast("请输入提现账号");
            return;
        }
        String amt = checkAmount(amount.getText().toString(), wallet == null ? null : wallet.getLeftAmt());
        if (amt == null) {
            return;
        }
        String pwd = payPwd.getText().toString();
        // Requires exactly six digits: "12345" and "1234567" are rejected, and so is any letter.
        if (!pwd.matches("\\d{6}")) {
            ToastUtils.toast("请输入6位数字支付密码");
            return;
        }
        // Account, amount and password are sent together as one JSON string encrypted by AESCrypt,
        // not as separate parameters.
        String token = null;
        try {
            JSONObject json = new JSONObject();
            json.put("account", acc);
            json.put("amount", amt);
            json.put("password", pwd);
            token = new AESCrypt().encrypt(json.toString());
        } catch (Exception e) {
            IyouLog.e("AESCrypt", String.valueOf(e));
        }
        Call<BaseModel> call = Request.getInstance().getApi().withdrawCash(token);
        Request.getInstance().request(116, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("提现申请已提交");
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                // A failure is only logged here; the success path shows a toast and closes.
                IyouLog.e("ApiEnum.WITHDRAW_CASH", t.getRawMessage());
            }
        });
    }
}
