/*
 * Serializable record of one event a seller can list, with every value held as a String, including
 * the passed and last-event flags. It only stores and returns values and attaches no meaning to
 * the flag text; CreateTckReq holds the same flags as booleans.
 */
package com.welmeto.xsq.model.seller;

import java.io.Serializable;

public class SellerEventModel implements Serializable {
    private String eventId;
    private String pId;//表演id
    private String veName;//表演名称
    private String timeFrom;//演出开始时间
    private String timeTo;//演出结束时间
    private String timeD;//演出日期
    private String timeH;//演出时间
    private String week;//周几
    /**
     * time1 and time2 carry no comment, and nothing here derives them from timeFrom, timeTo, timeD
     * or timeH.
     */
    private String time1;
    private String time2;
    /**
     * The flag strings are returned exactly as set, with no parsing or defaulting, so null is
     * possible.
     */
    private String isPassed;//表演是否已过幕
    private String isTckLast;//是否是最后一场
    private String isLastDayThePassed;//最后一天的场次是否已过
    private String isLastThePassed;//最多可卖的场次是否已过

    public String getIsLastThePassed() {
        return isLastThePassed;
    }

    public void setIsLastThePassed(String isLastThePassed) {
        this.isLastThePassed = isLastThePassed;
    }

    public String getIsLastDayThePassed() {
        return isLastDayThePassed;
    }

    public void setIsLastDayThePassed(String isLastDayThePassed) {
        this.isLastDayThePassed = isLastDayThePassed;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }

    /**
     * getpId/setpId here and getPId/setPId further down all read and write the same pId field, so
     * a change made through one pair is seen by the other.
     */
    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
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

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getVeName() {
        return veName;
    }

    public void setVeName(String veName) {
        this.veName = veName;
    }

    public String getTimeD() {
        return timeD;
    }

    public void setTimeD(String timeD) {
        this.timeD = timeD;
    }

    public String getTimeH() {
        return timeH;
    }

    public void setTimeH(String timeH) {
        this.timeH = timeH;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
