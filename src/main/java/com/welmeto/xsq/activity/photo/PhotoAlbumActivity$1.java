package com.welmeto.xsq.activity.photo;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PhotoAlbumActivity$1 implements View.OnClickListener {
    final PhotoAlbumActivity activity;

    PhotoAlbumActivity$1(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * Back clicks go to backAction; the trace enter and exit calls bracket it and must stay
     * paired.
     */
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        this.activity.backAction();
        NBSEventTraceEngine.onClickEventExit();
    }
}
