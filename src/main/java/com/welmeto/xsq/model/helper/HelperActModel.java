/*
 * Serializable bean describing one act entry: its name, image, time, seat, quantity, QR code,
 * price and order fields. Most values, including flags and times, are Strings that stay null until
 * set. The exceptions are qrType and elecTckDeliveryStyle, which are ints defaulting to 0, and
 * isFinish, a boolean defaulting to false, so those three never read as absent. There is no logic
 * beyond plain accessors.
 */
package com.welmeto.xsq.model.helper;

import java.io.Serializable;

public class HelperActModel implements Serializable{
    private String actName;
    private String actImgUrl;
    private String actTimeDesc;
    private String isPassed;
    private String isTckLast;
    private String isTckElectronic;
    private String areaSeat;
    private String time;
    private String alarmTime;
    private String quantity;
    private String orderQrCode;
    private String facePrice;
    private String serverTime;
    private String orderId;
    /**
     * Being a primitive, this reads 0 when never set, so 0 cannot be told apart from "unset".
     */
    private int qrType;
    /**
     * The accessors are isFinish and setFinish, so bean-style tools see a property named "finish"
     * for this field.
     */
    private boolean isFinish;

    /**
     * Also defaults to 0; the setter's parameter is spelled differently but writes this same
     * field.
     */
    private int elecTckDeliveryStyle;

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * This overwrites the flag directly; the prefix-free name pairs with isFinish to form the
     * "finish" property.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public int getElecTckDeliveryStyle() {
        return elecTckDeliveryStyle;
    }

    /**
     * This stores the int unchecked; no range is enforced here.
     */
    public void setElecTckDeliveryStyle(int elecTckDeliverStyle) {
        this.elecTckDeliveryStyle = elecTckDeliverStyle;
    }

    public String getFacePrice() {
        return facePrice;
    }

    public void setFacePrice(String facePrice) {
        this.facePrice = facePrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getActTimeDesc() {
        return actTimeDesc;
    }

    public void setActTimeDesc(String actTimeDesc) {
        this.actTimeDesc = actTimeDesc;
    }

    public String getAreaSeat() {
        return areaSeat;
    }

    public void setAreaSeat(String areaSeat) {
        this.areaSeat = areaSeat;
    }

    public String getOrderQrCode() {
        return orderQrCode;
    }

    public void setOrderQrCode(String orderQrCode) {
        this.orderQrCode = orderQrCode;
    }

    public int getQrType() {
        return qrType;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActImgUrl() {
        return actImgUrl;
    }

    public void setActImgUrl(String actImgUrl) {
        this.actImgUrl = actImgUrl;
    }

    public String getIsPassed() {
        return isPassed;
    }

    public void setIsPassed(String isPassed) {
        this.isPassed = isPassed;
    }

    public String getIsTckLast() {
        return isTckLast;
    }

    public void setIsTckLast(String isTckLast) {
        this.isTckLast = isTckLast;
    }

    public String getIsTckElectronic() {
        return isTckElectronic;
    }

    public void setIsTckElectronic(String isTckElectronic) {
        this.isTckElectronic = isTckElectronic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }
}
