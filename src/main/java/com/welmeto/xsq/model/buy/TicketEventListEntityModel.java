/*
 * Describes one event in a ticket event list: id, titles, seat-map settings, string price and pass
 * info, three int status flags and a list of delivery types. Values come in and out only through
 * getter/setter pairs, and the nested DeliveryTypeEntity holds each delivery option's id and name.
 * The class computes nothing; an int field left unset reads as 0, while a String or list field
 * reads as null.
 */
package com.welmeto.xsq.model.buy;

import java.util.List;

public class TicketEventListEntityModel {

    /**
     * eventId : 1
     * eventTitle : string
     * eventDetailTitle : string
     * seatMapType : 1
     * seatingChart : string
     * deliveryType : [{"deliveryId":1,"deliveryName":"string"}]
     * seatingChartUrl:string
     * isPreSale : 1  是否是预售 0:非预售   1:预售
     * isActive : 1   // 活动是否开始即活动是否可以购买 0:未开始   1:已开始
     * ishasTicket : 1  是否有票 0:无票   1:有票
     */

    private String isPass;
    /**
     * The lowest price is a string, so sorting or comparing events by price needs parsing first.
     */
    private String lowPrice;
    private String passRemark;
    /**
     * eventId is an int, so a missing value reads as 0 rather than null.
     */
    private int    eventId;
    private String eventTitle;
    private String eventDetailTitle;
    private int    seatMapType;
    /**
     * seatingChart and seatingChartUrl are two independent strings; setting one does not fill the
     * other.
     */
    private String seatingChart;
    private String seatingChartUrl;
    /**
     * These three flags are ints that default to 0 when never set, which under the meanings listed
     * above reads as not presale, not started and no tickets.
     */
    private int    isPreSale;
    private int    isActive;
    private int    ishasTicket;
    /**
     * deliveryId : 1
     * deliveryName : string
     */

    private List<DeliveryTypeEntity> deliveryType;

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }


    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public int getIsPreSale() {
        return isPreSale;
    }

    public void setIsPreSale(int isPreSale) {
        this.isPreSale = isPreSale;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIshasTicket() {
        return ishasTicket;
    }

    public void setIshasTicket(int ishasTicket) {
        this.ishasTicket = ishasTicket;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventDetailTitle() {
        return eventDetailTitle;
    }

    public void setEventDetailTitle(String eventDetailTitle) {
        this.eventDetailTitle = eventDetailTitle;
    }

    public int getSeatMapType() {
        return seatMapType;
    }

    public void setSeatMapType(int seatMapType) {
        this.seatMapType = seatMapType;
    }



    public String getSeatingChart() {
        return seatingChart;
    }

    public void setSeatingChart(String seatingChart) {
        this.seatingChart = seatingChart;
    }

    public List<DeliveryTypeEntity> getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(List<DeliveryTypeEntity> deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getPassRemark() {
        return passRemark;
    }

    public void setPassRemark(String passRemark) {
        this.passRemark = passRemark;
    }

    public String getSeatingChartUrl() {
        return seatingChartUrl;
    }

    public void setSeatingChartUrl(String seatingChartUrl) {
        this.seatingChartUrl = seatingChartUrl;
    }


    /**
     * Static nested, so instances can be created without an enclosing TicketEventListEntityModel;
     * deliveryId defaults to 0.
     */
    public static class DeliveryTypeEntity {
        private int deliveryId;
        private String deliveryName;

        public int getDeliveryId() {
            return deliveryId;
        }

        public void setDeliveryId(int deliveryId) {
            this.deliveryId = deliveryId;
        }

        public String getDeliveryName() {
            return deliveryName;
        }

        public void setDeliveryName(String deliveryName) {
            this.deliveryName = deliveryName;
        }
    }
}
