/*
 * Event subclassing BaseEvent that carries one TicketInfoModel reference in the public field
 * `info`.
 */
package com.welmeto.xsq.model.eventbus;

import com.welmeto.xsq.model.buy.TicketInfoModel;

public class ShowSelectNumEvent extends BaseEvent {
    public TicketInfoModel info;

    public ShowSelectNumEvent(TicketInfoModel info) {
        this.info = info;
    }
}
