/*
 * Event subclassing BaseEvent that carries a public `actCode` string set at construction.
 */
package com.welmeto.xsq.model.eventbus;

public class RefreshTicketEvent extends BaseEvent {
    public String actCode;

    public RefreshTicketEvent(String actCode) {
        this.actCode = actCode;
    }
}
