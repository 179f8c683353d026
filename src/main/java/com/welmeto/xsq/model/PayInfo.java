/*
 * Holds the result of a payment: the payment time, the activity name, the amount kept as a string,
 * a tip text and the order number.
 */
package com.welmeto.xsq.model;

public class PayInfo {
    private String payTime;
    private String actName;
    private String payAmt;
    private String tips;
    /**
     * Has a getter but no setter, so only the class itself or reflection-based deserialization
     * fills it.
     */
    private String orderSn;

    public String getOrderSn() {
        return orderSn;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }
}
