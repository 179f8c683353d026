/*
 * One row in the ask-ticket order list: order identity and status, the show's title, image, date
 * and venue, the ticket count and total price, the payment deadline and hint texts, plus BtnModel
 * buttons and InfoModle lines. Every value is text, so counts and prices must be parsed before any
 * math. All fields are read-only here, and a null list means none was given.
 */
package com.welmeto.xsq.model.beg;

import java.util.List;

public class AskTicketListModel {
    private String orderId;
    private String orderSn;
    private String orderStatus;
    private String title;
    private String image;
    private String date;
    private String venue;
    private String ticketNum;
    private String orderTotalPrice;
    /**
     * Kept as a String like every other field, so a countdown to the deadline has to parse it
     * first.
     */
    private String payExpireDT;
    private String payTip;
    private String tipMsg;
    /**
     * Both lists are returned as held, not copied, so a caller that edits a returned list edits
     * this model.
     */
    private List<BtnModel> btn;
    private List<InfoModle> info;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getVenue() {
        return venue;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public String getPayExpireDT() {
        return payExpireDT;
    }

    public String getPayTip() {
        return payTip;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public List<BtnModel> getBtn() {
        return btn;
    }

    public List<InfoModle> getInfo() {
        return info;
    }
}
