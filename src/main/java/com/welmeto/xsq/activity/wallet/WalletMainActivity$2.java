package com.welmeto.xsq.activity.wallet;

import android.view.View;

import com.welmeto.xsq.activity.withdraw.WithdrawActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class WalletMainActivity$2 implements View.OnClickListener {
    final WalletMainActivity this$0;

    WalletMainActivity$2(WalletMainActivity walletMainActivity) {
        this.this$0 = walletMainActivity;
    }

    
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        WithdrawActivity.startActivity(this.this$0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
