/*
 * Serializable bean holding one ticket order's details: the act, the venue, order and seller
 * fields, seats, ticket codes and delivery fields. Nearly every value, including yes/no flags and
 * times, is kept as a String, and the two list fields are plain List<String>. Every field starts
 * null and stays so until its setter runs. The class has no logic beyond getters and setters, so
 * any parsing of the string flags and times happens in the code that reads it.
 */
package com.welmeto.xsq.model.helper;

import java.io.Serializable;
import java.util.List;

public class AssistantTicketsModel implements Serializable{
    private String actName;
    private String status;
    private String veName;
    private String serverTime;
    private String orderSn;
    private String orderStatusName;
    /**
     * The getter hands back this same list object, so a caller that changes it changes the model's
     * contents.
     */
    private List<String> seats;
    private String sellerName;
    private String sellerMobile;
    private String hotlineCounseling;
    private String seatMapUrl;
    private String urgeStatus;
    private String tipMsg;
    private String lastSendTime;
    /**
     * Like the other is* fields, this is a String rather than a boolean, so readers must compare
     * its text and also handle null.
     */
    private String isPassed;
    private String isTckLast;
    private String isTckElectronic;
    private String isAppeal;
    private String isUrge;
    /**
     * The field is plural, but its accessors are getTicketCode and setTicketCode; the field name
     * and the property name differ.
     */
    private List<String> ticketsCode;
    private String expressSn;
    private String sendTime;
    private String isHasTicketsCode;

    /**
     * Kept separately from ticketsCode; nothing here keeps it consistent with whether that list is
     * null or empty.
     */
    public String getIsHasTicketsCode() {
        return isHasTicketsCode;
    }

    public void setIsHasTicketsCode(String isHasTicketsCode) {
        this.isHasTicketsCode = isHasTicketsCode;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getVeName() {
        return veName;
    }

    public void setVeName(String veName) {
        this.veName = veName;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerMobile() {
        return sellerMobile;
    }

    public void setSellerMobile(String sellerMobile) {
        this.sellerMobile = sellerMobile;
    }

    /**
     * This reads the field hotlineCounseling. Code binding by field name sees "hotlineCounseling",
     * while code binding by accessor sees "hotlineMobile".
     */
    public String getHotlineMobile() {
        return hotlineCounseling;
    }

    /**
     * This writes hotlineCounseling, the same field getHotlineMobile returns.
     */
    public void setHotlineMobile(String hotlineMobile) {
        this.hotlineCounseling = hotlineMobile;
    }

    public List<String> getSeats() {
        return seats;
    }

    /**
     * This stores the caller's list by reference without copying, so later changes the caller
     * makes to it show through getSeats.
     */
    public void setSeats(List<String> seats) {
        this.seats = seats;
    }

    public String getSeatMapUrl() {
        return seatMapUrl;
    }

    public void setSeatMapUrl(String seatMapUrl) {
        this.seatMapUrl = seatMapUrl;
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

    public String getIsAppeal() {
        return isAppeal;
    }

    public void setIsAppeal(String isAppeal) {
        this.isAppeal = isAppeal;
    }

    public String getIsUrge() {
        return isUrge;
    }

    public void setIsUrge(String isUrge) {
        this.isUrge = isUrge;
    }

    public String getUrgeStatus() {
        return urgeStatus;
    }

    public void setUrgeStatus(String urgeStatus) {
        this.urgeStatus = urgeStatus;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    /**
     * This returns the ticketsCode field itself, so the caller shares the same list; it is null
     * until setTicketCode runs.
     */
    public List<String> getTicketCode() {
        return ticketsCode;
    }

    /**
     * This assigns ticketsCode by reference; passing null clears it.
     */
    public void setTicketCode(List<String> ticketCode) {
        this.ticketsCode = ticketCode;
    }

    public String getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(String lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public String getExpressSn() {
        return expressSn;
    }

    public void setExpressSn(String expressSn) {
        this.expressSn = expressSn;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
