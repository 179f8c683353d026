package com.welmeto.xsq.activity.account.card;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BuyCardActivity$1 implements View.OnClickListener {
    final BuyCardActivity activity;

    BuyCardActivity$1(BuyCardActivity buyCardActivity) {
        this.activity = buyCardActivity;
    }

    public void onClick(View v) {
        // Closes through MyFinish() rather than finish() directly; the enter and exit trace calls
        // wrap it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.MyFinish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
