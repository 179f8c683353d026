/*
 * Event subclassing BaseEvent that stores one boolean given at construction.
 */
package com.welmeto.xsq.model.eventbus;

public class isMoveTakeEvent extends BaseEvent {
    private boolean is;

    public isMoveTakeEvent(boolean is) {
        this.is = is;
    }
}
