/*
 * Turns an event string such as "wap2" into an EventAction, with NONE as the result for any
 * unknown value.
 */
package com.welmeto.xsq.model.enums;

public enum EventAction {
    ACTION_OUT_BROWSER("wap"),
    ACTION_IN_BROWSER("wap2"),
    ACTION_ACTIVITY("activity"),
    ACTION_EVENT("event"),
    ACTION_LIST("list"),
    NONE("");
    public final String event;

    EventAction(String event) {
        this.event = event;
    }

    /**
     * Exact match on the public event field; null input returns NONE, and so does "", because
     * NONE's event is empty.
     */
    public static EventAction obtainEventType(String event) {
        for (EventAction eventType : EventAction.values()) {
            if (eventType.event.equals(event)) {
                return eventType;
            }
        }
        return NONE;
    }
}
