/*
 * Handles clicks on the filter activity's close control: it sets the activity's result to OK and
 * finishes it, with the work wrapped between the trace engine's enter and exit calls.
 */
package com.welmeto.community.ui.cm;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CommMainToquanFilterCloseListener implements View.OnClickListener {

    final CommMainToquanFilterActivity activity;

    CommMainToquanFilterCloseListener(CommMainToquanFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
}
