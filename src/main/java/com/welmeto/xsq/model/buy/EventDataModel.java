/*
 * Describes one event as eleven plain strings: ids, activity code and type, start date and time,
 * city names, event name and two info texts. Each has its own getter/setter pair, none is parsed
 * or derived, and all are null until set.
 */
package com.welmeto.xsq.model.buy;

import java.io.Serializable;

public class EventDataModel implements Serializable {
    /**
     * showEvent is kept as a string flag with no check on its value.
     */
    private String showEvent;
    private String eventId;
    private String actCode;
    /**
     * startData and startTime are separate strings; nothing here combines or validates them.
     */
    private String startData;
    private String startTime;
    /**
     * cityName and cityEnName are set independently, so one may be filled without the other.
     */
    private String cityName;
    private String actInfo;
    private String eventName;
    private String actType;
    private String cityEnName;
    private String info;

    public String getShowEvent() {
        return showEvent;
    }

    public void setShowEvent(String showEvent) {
        this.showEvent = showEvent;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getStartData() {
        return startData;
    }

    public void setStartData(String startData) {
        this.startData = startData;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getActInfo() {
        return actInfo;
    }

    public void setActInfo(String actInfo) {
        this.actInfo = actInfo;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getCityEnName() {
        return cityEnName;
    }

    public void setCityEnName(String cityEnName) {
        this.cityEnName = cityEnName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
