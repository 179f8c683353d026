package com.welmeto.xsq.activity.account.address;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddOrEditAddressActivity$2 implements View.OnClickListener {
    final AddOrEditAddressActivity activity;

    AddOrEditAddressActivity$2(AddOrEditAddressActivity addOrEditAddressActivity) {
        this.activity = addOrEditAddressActivity;
    }

    public void onClick(View v) {
        // Delegates to the state, city and county selection; the enter and exit trace calls stay
        // paired around the call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.selectedStateCityCounty();
        NBSEventTraceEngine.onClickEventExit();
    }
}
