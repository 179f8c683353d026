/*
 * The order id is fixed at construction; there is no setter, and a null id is stored as given.
 */
package com.welmeto.xsq.model.eventbus;

/**
 * Asks the take-ticket page to reload when it shows this order.
 */
public class RefreshEvent extends BaseEvent {
    private String orderId;

    public RefreshEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
