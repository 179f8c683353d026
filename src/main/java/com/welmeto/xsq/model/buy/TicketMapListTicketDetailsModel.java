/*
 * Holds the details for one ticket listing as plain mutable fields with paired getters and
 * setters. There is no validation and no derived value. Dates, prices and the seller count are
 * kept as strings exactly as given, so callers must parse them before doing arithmetic or
 * comparisons. The event list and the venue are stored by reference, so changes made through a
 * returned list show up in this object.
 */
package com.welmeto.xsq.model.buy;

import com.welmeto.xsq.model.Venue;

import java.util.List;

public class TicketMapListTicketDetailsModel {

    private String actDate;
    private String activeTime;
    private String actImg;
    private String actName;
    private String actShortName;
    private String actImgUrl;
    /**
     * Kept as a string like lowPrice, so a value such as "12" must be parsed before it is summed
     * or compared as a number.
     */
    private String totalSeller;
    private String lowPrice;
    /**
     * Holds a single Venue, which stays null until setVenues is called.
     */
    private Venue venues;
    private int qaCount;//问答数量
    /**
     * An int flag with no range check; a field that is never set reads as 0.
     */
    private int isShowCal;//日历标志
    /**
     * Stays null until set, so callers that iterate it should check for null first.
     */
    private List<TicketEventListEntityModel> eventList;

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getActShortName() {
        return actShortName;
    }

    public void setActShortName(String actShortName) {
        this.actShortName = actShortName;
    }

    public String getActImgUrl() {
        return actImgUrl;
    }

    public void setActImgUrl(String actImgUrl) {
        this.actImgUrl = actImgUrl;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActDate() {
        return actDate;
    }

    public void setActDate(String actDate) {
        this.actDate = actDate;
    }

    public String getTotalSeller() {
        return totalSeller;
    }

    public void setTotalSeller(String totalSeller) {
        this.totalSeller = totalSeller;
    }

    public String getActImg() {
        return actImg;
    }

    public void setActImg(String actImg) {
        this.actImg = actImg;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public Venue getVenues() {
        return venues;
    }

    public void setVenues(Venue venues) {
        this.venues = venues;
    }

    public int getQaCount() {
        return qaCount;
    }

    public void setQaCount(int qaCount) {
        this.qaCount = qaCount;
    }

    public int getIsShowCal() {
        return isShowCal;
    }

    public void setIsShowCal(int isShowCal) {
        this.isShowCal = isShowCal;
    }

    public List<TicketEventListEntityModel> getEventList() {
        return eventList;
    }

    public void setEventList(List<TicketEventListEntityModel> eventList) {
        this.eventList = eventList;
    }
}
