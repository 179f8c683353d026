/*
 * Read-only result of createOrder in MovieConfirmOrderActivity, which passes it unchanged to the
 * payment screen it opens with REQUEST_PAY.
 */
package com.welmeto.movie.model;

public class MovieConfirmOrderModel {
    private String orderId;
    private String payFee;
    private long payExpireDT;
    private long serverTime;

    public String getOrderId() {
        return orderId;
    }

    public String getPayFee() {
        return payFee;
    }

    public long getPayExpireDT() {
        return payExpireDT;
    }

    public long getServerTime() {
        return serverTime;
    }
}
