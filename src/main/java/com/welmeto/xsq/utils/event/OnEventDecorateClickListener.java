/*
 * Wraps an existing click listener. Each click is bracketed by NBSEventTraceEngine enter and exit
 * calls, records an event through UMengEventUtils (with params when a map was given), and is then
 * forwarded to the wrapped listener.
 */
package com.welmeto.xsq.utils.event;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Map;

@NBSInstrumented
public class OnEventDecorateClickListener implements View.OnClickListener {

    private final String eventId;
    private final Map<String, String> params;
    private final View.OnClickListener listener;

    public OnEventDecorateClickListener(String eventId, View.OnClickListener listener) {
        this(eventId, null, listener);
    }

    public OnEventDecorateClickListener(String eventId, Map<String, String> params, View.OnClickListener listener) {
        this.eventId = eventId;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Paired with onClickEventExit at the end, so the traced span covers both the event
        // recording and the wrapped listener.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        if (params != null) {
            UMengEventUtils.onEvent(view.getContext(), eventId, params);
        } else {
            UMengEventUtils.onEvent(view.getContext(), eventId);
        }
        // A null wrapped listener is allowed; the click then only records the event.
        if (listener != null) {
            listener.onClick(view);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
