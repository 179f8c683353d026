package com.welmeto.xsq.activity.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BindMobileActivity$2 implements View.OnClickListener {
    final BindMobileActivity activity;

    BindMobileActivity$2(BindMobileActivity bindMobileActivity) {
        this.activity = bindMobileActivity;
    }

    public void onClick(View v) {
        // The enter and exit trace calls bracket the handler so each click event is closed after
        // submit returns.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.submit();
        NBSEventTraceEngine.onClickEventExit();
    }
}
