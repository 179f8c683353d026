/*
 * Event subclassing BaseEvent that carries one integer `position` in a public field.
 */
package com.welmeto.xsq.model.eventbus;

public class ScrollEvent extends BaseEvent {
    public int position;

    public ScrollEvent(int position) {
        this.position = position;
    }
}
