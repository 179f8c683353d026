package com.welmeto.xsq.activity.wallet;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class WalletMainActivity$1 implements View.OnClickListener {
    final WalletMainActivity this$0;

    WalletMainActivity$1(WalletMainActivity walletMainActivity) {
        this.this$0 = walletMainActivity;
    }

    
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        WalletRechargeActivity.startActivity(this.this$0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
