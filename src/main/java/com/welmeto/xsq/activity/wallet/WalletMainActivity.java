/*
 * Shows the wallet balance, the amount being withdrawn and the frozen amount, and routes to
 * recharge, withdraw, detail, settings or wallet opening. onCreate fills the views from the cached
 * wallet at once. onResume fetches the wallet again through getWalletInfo, which also rewrites the
 * cache. setData is the single place that stores the wallet field and updates the views.
 * getWalletInfo is static and callback-based, so other screens such as withdrawal load the same
 * data through it.
 */
package com.welmeto.xsq.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.withdraw.WithdrawActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Wallet;
import com.welmeto.xsq.model.enums.WalletStatus;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.XsqUtils;

import retrofit2.Call;

/**
 * 我的钱包：余额、提现中、冻结；充值（RechargeClickListener）、提现（WithdrawClickListener）、明细、设置；未开通时只有"立即开通"。
 * 每次回到前台重新读取钱包。
 */
public class WalletMainActivity extends ActionBarActivity {

    private TextView leftAmt;
    private TextView withDrawingAmt;
    private TextView frozenAmt;
    private View openWallet;
    private View walletBtns;
    /**
     * Last wallet passed to setData, from cache or network; it is null until one arrives, which
     * also makes onResume show the loading dialog.
     */
    Wallet wallet;

    /**
     * Callbacks of getWalletInfo: onStart runs synchronously before the request, and onSuccess or
     * onFailed later come from the request callback.
     */
    public interface OnLoadWalletInfo {
        void onStart();

        void onSuccess(Wallet wallet);

        void onFailed(String msg);
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, WalletMainActivity.class));
    }

    /**
     * 读取钱包并存入缓存；showLoading 时显示加载框。
     */
    public static void getWalletInfo(Activity activity, final OnLoadWalletInfo listener, boolean showLoading) {
        // Runs before the request is created, so callers can prepare their UI synchronously.
        listener.onStart();
        Call<BaseModel<Wallet>> call = Request.getInstance().getApi().walletInfo();
        Request.getInstance().request(60, call, new LoadingCallback<BaseModel<Wallet>>(activity, showLoading, false) {
            @Override
            public void onSuccess(BaseModel<Wallet> response) {
                Wallet wallet = response.getData();
                // The reply's data goes to the cache as it is, null included, and then to the
                // listener unchanged.
                CacheManager.getInstance().saveCacheWallet(wallet);
                listener.onSuccess(wallet);
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.WALLET_INFO", t.getRawMessage());
                // The listener gets the display message; the raw message only goes to the log.
                listener.onFailed(t.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_main);
        mActionBar.setActionBarTitle("我的钱包");
        mActionBar.addBackActionButton();
        leftAmt = (TextView) findViewById(R.id.leftAmt);
        withDrawingAmt = (TextView) findViewById(R.id.withDrawingAmt);
        frozenAmt = (TextView) findViewById(R.id.frozenAmt);
        openWallet = findViewById(R.id.openWallet);
        walletBtns = findViewById(R.id.walletBtns);
        findViewById(R.id.recharge).setOnClickListener(new RechargeClickListener(this));
        findViewById(R.id.withdraw).setOnClickListener(new WithdrawClickListener(this));
        findViewById(R.id.walletDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletMainActivity.this, WalletDetailActivity.class));
            }
        });
        findViewById(R.id.walletSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletMainActivity.this, WalletSettingActivity.class);
                // Passes null when no wallet has been loaded yet.
                intent.putExtra(WalletSettingActivity.EXTRA_BIND_MOBILE, wallet == null ? null : wallet.getBindMobile());
                startActivity(intent);
            }
        });
        openWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenWalletActivity.startActivity(WalletMainActivity.this, wallet == null ? null : wallet.getBindMobile(), true);
            }
        });
        // Cached data fills the screen before the network refresh in onResume; with no cache,
        // setData only records null.
        setData(CacheManager.getInstance().getCacheWallet());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWalletInfo(this, new OnLoadWalletInfo() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Wallet wallet) {
                setData(wallet);
            }

            @Override
            public void onFailed(String msg) {
            }
        }, wallet == null);
    }

    void setData(Wallet w) {
        // Assigned before the null check, so a null reply also clears the stored wallet.
        wallet = w;
        if (w == null) {
            return;
        }
        // Empty amounts are replaced by "0" before XsqUtils.formatAmt is called.
        leftAmt.setText(XsqUtils.formatAmt(TextUtils.isEmpty(w.getLeftAmt()) ? "0" : w.getLeftAmt()));
        withDrawingAmt.setText("提现中 ￥" + XsqUtils.formatAmt(TextUtils.isEmpty(w.getWithDrawingAmt()) ? "0" : w.getWithDrawingAmt()));
        frozenAmt.setText("冻结 ￥" + XsqUtils.formatAmt(TextUtils.isEmpty(w.getFrozenAmt()) ? "0" : w.getFrozenAmt()));
        // The action buttons show only for NORMAL and the open-wallet entry only for UNACTIVATE;
        // any other status hides both.
        boolean normal = WalletStatus.obtainWalletStatus(w.getWalletStatus()) == WalletStatus.NORMAL;
        walletBtns.setVisibility(normal ? View.VISIBLE : View.GONE);
        openWallet.setVisibility(WalletStatus.obtainWalletStatus(w.getWalletStatus()) == WalletStatus.UNACTIVATE ? View.VISIBLE : View.GONE);
    }

    /**
     * Click listener as a static class that holds the activity; the NBSEventTraceEngine enter and
     * exit calls wrap the click body.
     */
    @NBSInstrumented
    static class RechargeClickListener implements View.OnClickListener {
        final WalletMainActivity activity;

        RechargeClickListener(WalletMainActivity walletMainActivity) {
            this.activity = walletMainActivity;
        }


        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            WalletRechargeActivity.startActivity(this.activity);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Same shape as RechargeClickListener, but it opens WithdrawActivity.
     */
    @NBSInstrumented
    static class WithdrawClickListener implements View.OnClickListener {
        final WalletMainActivity activity;

        WithdrawClickListener(WalletMainActivity walletMainActivity) {
            this.activity = walletMainActivity;
        }


        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            WithdrawActivity.startActivity(this.activity);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
