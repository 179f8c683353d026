package com.welmeto.xsq.activity.web;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HotIndexActivity$1 implements View.OnClickListener {
    final HotIndexActivity this$0;

    HotIndexActivity$1(HotIndexActivity hotIndexActivity) {
        this.this$0 = hotIndexActivity;
    }

    
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
