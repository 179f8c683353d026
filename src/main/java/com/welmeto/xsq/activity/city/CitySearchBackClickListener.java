/*
 * Closes the city search screen when the back view is clicked, between the tracing enter and exit
 * calls.
 */
package com.welmeto.xsq.activity.city;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CitySearchBackClickListener implements View.OnClickListener {
    final CitySearchActivity activity;

    CitySearchBackClickListener(CitySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
