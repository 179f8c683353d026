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

    public String getOrderId() {
        return orderId;
    }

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
}
