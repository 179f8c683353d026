package com.welmeto.xsq.activity.account.card;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddCardActivity$1 implements View.OnClickListener {
    final AddCardActivity activity;

    AddCardActivity$1(AddCardActivity addCardActivity) {
        this.activity = addCardActivity;
    }

    public void onClick(View v) {
        // Delegates to addCard(); the enter and exit trace calls bracket it so the click is
        // recorded.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.addCard();
        NBSEventTraceEngine.onClickEventExit();
    }
}
