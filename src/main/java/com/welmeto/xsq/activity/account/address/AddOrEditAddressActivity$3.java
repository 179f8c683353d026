package com.welmeto.xsq.activity.account.address;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddOrEditAddressActivity$3 implements View.OnClickListener {
    final AddOrEditAddressActivity activity;

    AddOrEditAddressActivity$3(AddOrEditAddressActivity addOrEditAddressActivity) {
        this.activity = addOrEditAddressActivity;
    }

    public void onClick(View v) {
        // Delegates to addAddress(); the enter and exit trace calls stay paired around it so the
        // click is recorded.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.addAddress();
        NBSEventTraceEngine.onClickEventExit();
    }
}
