/*
 * Base class for list item-click handlers, bracketed by NBSEventTraceEngine calls. On each click
 * it asks the subclass for params by position, records an event under baseEventId and then calls
 * onItemClicked.
 */
package com.welmeto.xsq.utils.event;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Map;

@NBSInstrumented
public abstract class OnEventItemClickListener implements AdapterView.OnItemClickListener {

    private final String baseEventId;

    public OnEventItemClickListener(String baseEventId) {
        this.baseEventId = baseEventId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view,position,this);
        // With a null or empty baseEventId, getEventParams is never called and nothing is
        // recorded, but onItemClicked still runs.
        if (!TextUtils.isEmpty(baseEventId)) {
            Map<String, String> params = getEventParams(position);

            // An empty map is treated like null: the event is recorded without params.
            if (params == null || params.isEmpty()) {
                UMengEventUtils.onEvent(view.getContext(), baseEventId);
            } else {
                UMengEventUtils.onEvent(view.getContext(), baseEventId, params);
            }
        }

        onItemClicked(parent, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * May return null or an empty map; either one records the bare event.
     */
    public abstract Map<String, String> getEventParams(int position);

    public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
