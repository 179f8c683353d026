package com.welmeto.xsq.activity.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BindMobileInspectActivity$2 implements View.OnClickListener {
    final BindMobileInspectActivity activity;

    BindMobileInspectActivity$2(BindMobileInspectActivity bindMobileInspectActivity) {
        this.activity = bindMobileInspectActivity;
    }

    public void onClick(View v) {
        // The enter and exit trace calls wrap the SMS code check so each click is recorded as one
        // event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.checkSmsCode();
        NBSEventTraceEngine.onClickEventExit();
    }
}
