/*
 * Records an analytics event through UMengEventUtils on each click, then hands the click to the
 * subclass's onClicked. Because onClick is final, subclasses cannot skip the recording.
 */
package com.welmeto.xsq.utils.event;

import android.view.View;

import java.util.Map;

public abstract class OnEventClickListener implements View.OnClickListener {
    private String eventId;
    private Map<String, String> params;

    public OnEventClickListener(String eventId) {
        this(eventId, null);
    }

    public OnEventClickListener(String eventId, Map<String, String> params) {
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public final void onClick(View v) {

        // When no params map was given, the overload without params is used.
        if (params != null) {
            UMengEventUtils.onEvent(v.getContext(), eventId, params);
        } else {
            UMengEventUtils.onEvent(v.getContext(), eventId);
        }
        onClicked(v);
    }

    public abstract void onClicked(View v);
}
