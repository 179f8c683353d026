/*
 * Data holder for a recharge order's payment fields. Only payAmt has a setter, so the other fields
 * are filled by whatever populates them directly. getSign supplies the order string AliPay takes.
 */
package com.welmeto.xsq.utils.pay;

public class RechargeModel {
    private String payType;
    private String payFee;
    private String payAmt;
    private String sign;
    private String wxPrePayInfo;
    private boolean isFinish;

    public String getPayType() {
        return payType;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getSign() {
        return sign;
    }

    public String getWxPrePayInfo() {
        return wxPrePayInfo;
    }

    public boolean isFinish() {
        return isFinish;
    }
}
