/*
 * Opens CitySearchActivity from the full city screen for a result under request code 5566. The
 * start call is wrapped between the tracing enter and exit calls.
 */
package com.welmeto.xsq.activity.city;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CityMoreSearchClickListener implements View.OnClickListener {
    final CityMoreActivity activity;

    CityMoreSearchClickListener(CityMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.startActivityForResult(new Intent(this.activity,CitySearchActivity.class),5566);
        NBSEventTraceEngine.onClickEventExit();
    }
}
