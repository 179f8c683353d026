/*
 * One seller-side order row: order id and number, status name, the show's image, name and time
 * text, seat area, unit price, quantity, total fee and the allowed button codes. As in OrderModel,
 * every value is text and only orderId is settable, and being Serializable lets it travel in an
 * Intent extra. Nothing here checks that totalFee equals unitPrice times quantity: for quantity
 * "2" at "100" it holds whatever was supplied.
 */
package com.welmeto.xsq.model.seller;

import java.io.Serializable;
import java.util.List;

public class SellerOrderModel implements Serializable {
    private String orderId;
    private String orderSn;
    private String orderStatusName;
    private String actImgUrl;
    private String actName;
    private String actTimeDesc;
    private String areaSeat;
    private String unitPrice;
    private String quantity;
    private String totalFee;
    private List<String> btn;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getActImgUrl() {
        return actImgUrl;
    }

    public String getActName() {
        return actName;
    }

    public String getActTimeDesc() {
        return actTimeDesc;
    }

    public String getAreaSeat() {
        return areaSeat;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public List<String> getBtn() {
        return btn;
    }
}
