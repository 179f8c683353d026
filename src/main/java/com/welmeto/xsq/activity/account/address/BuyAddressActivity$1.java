package com.welmeto.xsq.activity.account.address;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BuyAddressActivity$1 implements View.OnClickListener {
    final BuyAddressActivity activity;

    BuyAddressActivity$1(BuyAddressActivity buyAddressActivity) {
        this.activity = buyAddressActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Opens the address list in purchase mode with the current adid so it can be marked; the
        // result comes back under request code 6895.
        Intent intent = new Intent(this.activity, MyAddressActivity.class);
        intent.putExtra("isBuy", true);
        intent.putExtra("adid", this.activity.oldSelectedAdid);
        this.activity.startActivityForResult(intent, 6895);
        NBSEventTraceEngine.onClickEventExit();
    }
}
