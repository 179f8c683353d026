/*
 * Holds one session of a product: its id and name, its year, date and time as separate strings,
 * its ticket availability, the product id, the lowest price, and whether it is a pre-sale or a
 * pass with a pass title. All flags and prices are strings as received, and the class is
 * Serializable, so it can be passed whole between components.
 */
package com.welmeto.xsq.model;

import java.io.Serializable;

public class ProductEvent implements Serializable{

    private String eventId;
    private String gameEventName;
    /**
     * Year, date and time are kept apart; nothing here joins or checks them.
     */
    private String year;
    private String date;
    private String time;
    /**
     * Kept as a string like the other flags here, so callers compare its text rather than a
     * number.
     */
    private String hasTck;
    private String pId;
    private String floorPrice;
    private String isPreSale;//是否是预售
    /**
     * Goes with passTitle; nothing here requires the title to be set when this flag is.
     */
    private String isPass;//是否通票信息
    private String passTitle;//通票标题

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getPassTitle() {
        return passTitle;
    }

    public void setPassTitle(String passTitle) {
        this.passTitle = passTitle;
    }

    public String getIsPreSale() {
        return isPreSale;
    }

    public void setIsPreSale(String isPreSale) {
        this.isPreSale = isPreSale;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
    }

    public String getGameEventName() {
        return gameEventName;
    }

    public void setGameEventName(String gameEventName) {
        this.gameEventName = gameEventName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHasTck() {
        return hasTck;
    }

    public void setHasTck(String hasTck) {
        this.hasTck = hasTck;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
