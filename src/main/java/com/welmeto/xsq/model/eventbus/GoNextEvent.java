/*
 * Event carrying an integer flag in the public field `toFlag`.
 */
package com.welmeto.xsq.model.eventbus;

public class GoNextEvent extends BaseEvent {
    public static final int GO_TICKET = 10000;

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    public int toFlag;

    public GoNextEvent() {
    }

    public GoNextEvent(int toFlag) {
        this.toFlag = toFlag;
    }
}
