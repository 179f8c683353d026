/*
 * Offers two wallet actions, changing the bound mobile and resetting the payment password, each
 * started from a static click listener. The bound mobile is read once in onCreate from the
 * launching intent under EXTRA_BIND_MOBILE and passed on to both targets.
 */
package com.welmeto.xsq.activity.wallet;

import android.os.Bundle;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.utils.GotoManger;

/**
 * 钱包设置：更换绑定手机（ChangeMobileClickListener）、重设支付密码（ResetPayPwdClickListener）。
 */
public class WalletSettingActivity extends ActionBarActivity {

    /**
     * Extra key written by WalletMainActivity; its value may be null when that screen had no
     * wallet yet.
     */
    public static final String EXTRA_BIND_MOBILE = "bindMobile";
    /**
     * Set only in onCreate; it may be null and is passed on unchanged.
     */
    String bindMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_setting);
        mActionBar.setActionBarTitle("钱包设置");
        mActionBar.addBackActionButton();
        bindMobile = getIntent().getStringExtra(EXTRA_BIND_MOBILE);
        findViewById(R.id.changeMobile).setOnClickListener(new ChangeMobileClickListener(this));
        findViewById(R.id.resetPayPwd).setOnClickListener(new ResetPayPwdClickListener(this));
    }

    /**
     * Holds the activity so it can read bindMobile at click time; the NBSEventTraceEngine calls
     * bracket the click body.
     */
    @NBSInstrumented
    static class ChangeMobileClickListener implements View.OnClickListener {
        final WalletSettingActivity activity;

        ChangeMobileClickListener(WalletSettingActivity walletSettingActivity) {
            this.activity = walletSettingActivity;
        }


        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            GotoManger.getInstance().GotoBindMobileInspectActivity(this.activity, this.activity.bindMobile);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Same shape as ChangeMobileClickListener, but it opens ResetPayPwdActivity with the same
     * mobile.
     */
    @NBSInstrumented
    static class ResetPayPwdClickListener implements View.OnClickListener {
        final WalletSettingActivity activity;

        ResetPayPwdClickListener(WalletSettingActivity walletSettingActivity) {
            this.activity = walletSettingActivity;
        }


        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            ResetPayPwdActivity.startActivity(this.activity, this.activity.bindMobile);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
