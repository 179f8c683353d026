/*
 * Plain record of one ticket entry: ids, act name, event time, prices, fee, quantity counts, two
 * status values and a reason text. Every field is a string with a matching getter and setter that
 * store and return it unchanged, and the class is not marked Serializable.
 */
package com.welmeto.xsq.model;

public class WareHourseModel {

    private String ticketsId;
    private String actName;
    private String eventDatetime;
    /**
     * Face price, unit price and service fee are strings; callers must parse them before
     * arithmetic, and nothing here derives one from another.
     */
    private String facePrice;
    private String unitPrice;
    private String serviceFee;
    /**
     * leftQuantity, soldQuantity and quantity are set one by one; no rule such as left plus sold
     * equals quantity is checked here.
     */
    private String leftQuantity;
    private String soldQuantity;
    private String quantity;
    /**
     * status and premiunStatus are independent strings; the class compares neither against any set
     * of allowed values.
     */
    private String status;
    private String premiunStatus;
    private String actTimeDesc;
    /**
     * Starts null and stays null unless setNotAuditedReason is called.
     */
    private String notAuditedReason;


    public String getNotAuditedReason() {
        return notAuditedReason;
    }

    public void setNotAuditedReason(String notAuditedReason) {
        this.notAuditedReason = notAuditedReason;
    }

    public String getPremiunStatus() {
        return premiunStatus;
    }

    public void setPremiunStatus(String premiunStatus) {
        this.premiunStatus = premiunStatus;
    }

    public String getActTimeDesc() {
        return actTimeDesc;
    }

    public void setActTimeDesc(String actTimeDesc) {
        this.actTimeDesc = actTimeDesc;
    }

    public String getTicketsId() {
        return ticketsId;
    }

    public void setTicketsId(String ticketsId) {
        this.ticketsId = ticketsId;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getEventDatetime() {
        return eventDatetime;
    }

    public void setEventDatetime(String eventDatetime) {
        this.eventDatetime = eventDatetime;
    }

    public String getFacePrice() {
        return facePrice;
    }

    public void setFacePrice(String facePrice) {
        this.facePrice = facePrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getLeftQuantity() {
        return leftQuantity;
    }

    public void setLeftQuantity(String leftQuantity) {
        this.leftQuantity = leftQuantity;
    }

    public String getSoldQuantity() {
        return soldQuantity;
    }

    public void setSoldQuantity(String soldQuantity) {
        this.soldQuantity = soldQuantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
