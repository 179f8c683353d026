/*
 * Event subclassing BaseEvent that carries a success flag.
 */
package com.welmeto.xsq.model.eventbus;

public class UpdataStateEvent extends BaseEvent {
    /**
     * This is set only by the constructor and has no setter, so it never changes afterwards.
     */
    private boolean isSuccess;

    public UpdataStateEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
