package com.welmeto.xsq.activity.wallet;

import android.view.View;

import com.welmeto.xsq.utils.GotoManger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class WalletSettingActivity$1 implements View.OnClickListener {
    final WalletSettingActivity this$0;

    WalletSettingActivity$1(WalletSettingActivity walletSettingActivity) {
        this.this$0 = walletSettingActivity;
    }

    
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        GotoManger.getInstance().GotoBindMobileInspectActivity(this.this$0, this.this$0.bindMobile);
        NBSEventTraceEngine.onClickEventExit();
    }
}
