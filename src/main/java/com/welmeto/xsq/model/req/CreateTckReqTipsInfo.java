/*
 * Serializable bundle of names and prices attached to a CreateTckReq: column id, activity name,
 * event name, weekday, stand name and face price. The constructor fills four of these, and the
 * rest are set afterwards.
 */
package com.welmeto.xsq.model.req;

import java.io.Serializable;

public class CreateTckReqTipsInfo implements Serializable {
    private String pId;//栏目id
    private String actName;//项目名称
    private String eventName;//场次名称
    private String week;//周
    private String vsName;//看台名称
    private String facePrice;//票面价

    /**
     * The only constructor takes actName, eventName, week and pid; vsName and facePrice stay null
     * until their setters are called.
     */
    public CreateTckReqTipsInfo(String actName, String eventName, String week, String pid) {
        this.actName = actName;
        this.eventName = eventName;
        this.week = week;
        pId = pid;
    }

    public String getFacePrice() {
        return facePrice;
    }

    public void setFacePrice(String facePrice) {
        this.facePrice = facePrice;
    }

    /**
     * The accessors are spelled Pid while the field is pId; the constructor's pid argument is
     * stored in that same field.
     */
    public String getPid() {
        return pId;
    }

    public void setPid(String pid) {
        this.pId = pid;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getVsName() {
        return vsName;
    }

    public void setVsName(String vsName) {
        this.vsName = vsName;
    }
}
