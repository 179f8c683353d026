package com.welmeto.xsq.activity.wallet;

import android.os.Bundle;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;

/**
 * 钱包设置：更换绑定手机（$1）、重设支付密码（$2）。
 */
public class WalletSettingActivity extends ActionBarActivity {

    public static final String EXTRA_BIND_MOBILE = "bindMobile";
    String bindMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_setting);
        mActionBar.setActionBarTitle("钱包设置");
        mActionBar.addBackActionButton();
        bindMobile = getIntent().getStringExtra(EXTRA_BIND_MOBILE);
        findViewById(R.id.changeMobile).setOnClickListener(new WalletSettingActivity$1(this));
        findViewById(R.id.resetPayPwd).setOnClickListener(new WalletSettingActivity$2(this));
    }
}
