/*
 * Click listener that hands every click to the edit-ticket activity's seatMap method, wrapped in
 * the NBS trace engine's enter and exit calls so the click is recorded as one traced event.
 */
package com.welmeto.xsq.activity.seller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SellerEditTicketInfoClickListener implements View.OnClickListener{

    final SellerEditTicketInfoActivity activity;

    SellerEditTicketInfoClickListener(SellerEditTicketInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.seatMap();
        NBSEventTraceEngine.onClickEventExit();
    }
}
