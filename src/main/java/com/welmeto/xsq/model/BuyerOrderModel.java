/*
 * Extends the shared order fields with what a buyer's order screen needs: the QR code, its type
 * and search tip, activity code and expiry, payment tip, the deposit and growth-pack flags, the
 * growth-pack details, the share URL, the delay data and the delivery info. It is Serializable, so
 * it can be passed whole between components, and QrCodeModel keeps a reference to one.
 */
package com.welmeto.xsq.model;

import com.welmeto.xsq.activity.buy.member.OrderDelayModel;
import com.welmeto.xsq.model.base.OrderModel;

import java.io.Serializable;

public class BuyerOrderModel extends OrderModel implements Serializable{
    private String searchQRTip;
    /**
     * An int, copied as is into QrCodeModel through its Builder.
     */
    private int qrType;
    private String orderQrCode;
    private String actOverdue;
    private String actCode;
    private String payTip;
    private boolean isDeposit;//是否是延期付款
    private boolean isGoPage;//是否显示成长包
    private String particulars;//成长包明细
    private String shareUrl;
    /**
     * This field and deliveryInfo have getters but no setters, so only the class itself or
     * reflection-based deserialization can fill them.
     */
    private OrderDelayModel delayAppArr;
    private String deliveryInfo;

    public String getSearchQRTip() {
        return searchQRTip;
    }

    public void setSearchQRTip(String searchQRTip) {
        this.searchQRTip = searchQRTip;
    }

    public int getQrType() {
        return qrType;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public String getOrderQrCode() {
        return orderQrCode;
    }

    public void setOrderQrCode(String orderQrCode) {
        this.orderQrCode = orderQrCode;
    }

    public String getActOverdue() {
        return actOverdue;
    }

    public void setActOverdue(String actOverdue) {
        this.actOverdue = actOverdue;
    }

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getPayTip() {
        return payTip;
    }

    public void setPayTip(String payTip) {
        this.payTip = payTip;
    }

    public boolean isDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(boolean isDeposit) {
        this.isDeposit = isDeposit;
    }

    public boolean isGoPage() {
        return isGoPage;
    }

    public void setIsGoPage(boolean isGoPage) {
        this.isGoPage = isGoPage;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public OrderDelayModel getDelayAppArr() {
        return delayAppArr;
    }

    public String getDeliveryInfo() {
        return deliveryInfo;
    }
}
