package com.welmeto.xsq.activity.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ResetLoginPwdActivity$1 implements View.OnClickListener {
    final ResetLoginPwdActivity activity;

    ResetLoginPwdActivity$1(ResetLoginPwdActivity resetLoginPwdActivity) {
        this.activity = resetLoginPwdActivity;
    }

    public void onClick(View v) {
        // The click only delegates to reset(); the enter and exit trace calls stay paired around
        // it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.reset();
        NBSEventTraceEngine.onClickEventExit();
    }
}
