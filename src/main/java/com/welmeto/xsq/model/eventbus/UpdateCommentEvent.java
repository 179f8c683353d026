/*
 * Event subclassing BaseEvent that carries a public `activity` string set at construction.
 */
package com.welmeto.xsq.model.eventbus;

public class UpdateCommentEvent extends BaseEvent {
    public String activity;

    public UpdateCommentEvent(String activity) {
        this.activity = activity;
    }
}
