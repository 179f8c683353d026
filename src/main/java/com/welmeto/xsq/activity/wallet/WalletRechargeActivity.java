/*
 * Lets the user enter an amount and pick a channel, then hands both to Pay.WalletRecharge. Pay
 * reports back through this activity's OnPayListener methods, and success closes the screen.
 * checkAmount is static and is also reused for withdrawal amounts.
 */
package com.welmeto.xsq.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.model.enums.EnumPayWays;
import com.welmeto.xsq.utils.pay.Pay;

import java.math.BigDecimal;

/**
 * 钱包充值：输入金额、选择渠道，经 Pay.WalletRecharge 下单并拉起渠道；成功后关闭（余额在钱包页重新读取）。
 */
public class WalletRechargeActivity extends ActionBarActivity implements Pay.OnPayListener {

    private EditText amount;
    private RadioGroup payWays;
    private Pay pay;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, WalletRechargeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);
        mActionBar.setActionBarTitle("充值");
        mActionBar.addBackActionButton();
        amount = (EditText) findViewById(R.id.amount);
        payWays = (RadioGroup) findViewById(R.id.payWays);
        pay = new Pay(this, this);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    /**
     * 金额的检查：空（提示 emptyHint）、非数字、不大于 0 或超过两位小数时给出提示并返回 null。
     */
    public static String checkAmount(String text, String emptyHint) {
        // Checks the raw text, so whitespace-only input passes here and then fails in parsing
        // below with the generic message.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.toast(emptyHint);
            return null;
        }
        BigDecimal amt;
        try {
            // Trimmed before parsing, so " 12.5 " becomes 12.5; text with letters throws and is
            // reported as an incorrect amount.
            amt = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            ToastUtils.toast("请输入正确的金额");
            return null;
        }
        // Example: "0" and "-3" fail the sign test, "1.234" has scale 3 and fails, and "12.50"
        // passes with scale 2.
        if (amt.compareTo(BigDecimal.ZERO) <= 0 || amt.scale() > 2) {
            ToastUtils.toast("请输入正确的金额");
            return null;
        }
        // The plain form has no exponent: "1e2" parses as 100 with scale -2 and is returned as
        // "100".
        return amt.toPlainString();
    }

    String payType() {
        int id = payWays.getCheckedRadioButtonId();
        if (id == R.id.payWechat) {
            return EnumPayWays.WECHAT.payType;
        } else if (id == R.id.payYinlian) {
            return EnumPayWays.YINLIAN.payType;
        }
        // Falls back to ALIY when the checked button is neither of the two above, including when
        // none is checked.
        return EnumPayWays.ALIY.payType;
    }

    void recharge() {
        String amt = checkAmount(amount.getText().toString(), "请输入充值金额");
        if (amt != null) {
            pay.WalletRecharge(amt, payType());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the YINLIAN channel receives the activity result; results for other channels are
        // not forwarded.
        if (pay.getPayWay() == EnumPayWays.YINLIAN) {
            pay.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(String msg) {
        ToastUtils.toast("充值成功");
        // Closes without updating any balance; WalletMainActivity reloads the wallet when it
        // resumes.
        finish();
    }

    @Override
    public void onFailure(String errMsg) {
        ToastUtils.toast(errMsg);
    }
}
