/*
 * Holds one buyer order: its identity, the show it is for (name, image, time, venue, seat area),
 * price and quantity fields, the payment deadline and payInfo entries, the consignee address, the
 * status text and the allowed buttons. Every value is a String or a list, so amounts and counts
 * arrive as text and must be parsed before any arithmetic. Only orderId has a setter; the other
 * fields have getters only. Because the class is Serializable, an instance can travel in an Intent
 * extra, but that works only if its Address, TckTag and FlowParam contents serialize too.
 */
package com.welmeto.xsq.model.base;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {
    private String orderId;
    private String orderSn;
    private String actName;
    private String actImgUrl;
    private String actTime;
    private String actTimeDesc;
    private String veName;
    private String areaSeat;
    private String unitPrice;
    private String facePrice;
    private String quantity;
    private String payFee;
    private String payExpireDT;
    private String isFullDeductible;
    private List<TckTag> ticketTag;
    private Address consignee;
    private List<FlowParam> payInfo;
    private String orderStatusName;
    private String createTm;
    /** 订单可做的操作，EnumOrderBtnTp 的 tp（"btn1"…"btn9"） */
    private List<String> btn;

    public String getOrderId() {
        return orderId;
    }

    /**
     * The only mutator in the class, so orderId is the one field a caller can change once the
     * model is built.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getActName() {
        return actName;
    }

    public String getActImgUrl() {
        return actImgUrl;
    }

    public String getActTime() {
        return actTime;
    }

    public String getActTimeDesc() {
        return actTimeDesc;
    }

    public String getVeName() {
        return veName;
    }

    public String getAreaSeat() {
        return areaSeat;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getFacePrice() {
        return facePrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPayFee() {
        return payFee;
    }

    public String getPayExpireDT() {
        return payExpireDT;
    }

    public String getIsFullDeductible() {
        return isFullDeductible;
    }

    public List<TckTag> getTicketTag() {
        return ticketTag;
    }

    public Address getConsignee() {
        return consignee;
    }

    public List<FlowParam> getPayInfo() {
        return payInfo;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getCreateTm() {
        return createTm;
    }

    public List<String> getBtn() {
        return btn;
    }
}
