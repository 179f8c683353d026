/*
 * Holds one movie order as delivered in the order list response, with screening details nested in
 * showInfo. Fields are read through getters, and only orderId and confirmationId can be changed
 * afterwards.
 */
package com.welmeto.xsq.activity.buy.member.movie;

import android.text.TextUtils;

public class MovieOrderModel {

    private String confirmationId;          //电影出票码
    private String filmSource;
    private String orderSn;
    private String payFee;

    private MovieOrderShowInfo showInfo;    //影票信息

    private String ticketDelivey;           //取票方式
    private String orderId;                 //订单Id

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getConfirmationId() {
        return confirmationId;
    }

    public String getPayFee() {
        return payFee;
    }

    public MovieOrderShowInfo getShowInfo() {
        return showInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTicketDelivey() {
        // A null or empty pickup method falls back to a fixed default text (pickup at the cinema's
        // ticket machine).
        return TextUtils.isEmpty(ticketDelivey)?"院线取票机取票":ticketDelivey;
    }

    public String getFilmSource() {
        return filmSource;
    }

    public void setConfirmationId(String confirmationId) {
        this.confirmationId = confirmationId;
    }
}
