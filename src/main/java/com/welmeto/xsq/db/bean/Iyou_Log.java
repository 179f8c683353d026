/*
 * Holds one log record: a numeric time and a separate text dateTime, an integer type, device info
 * and the content. It is a plain mutable bean with no checks.
 */
package com.welmeto.xsq.db.bean;

/**
 * 日志实体
 */
public class Iyou_Log {

    private long time;
    private int type;
    private String dateTime;
    private String deviceInfo;
    private String content;

    /**
     * Fields stay null or zero until they are set.
     */
    public Iyou_Log() {
    }

    /**
     * Parameter order matches the field order.
     */
    public Iyou_Log(long time, int type, String dateTime, String deviceInfo, String content) {
        this.time = time;
        this.type = type;
        this.dateTime = dateTime;
        this.deviceInfo = deviceInfo;
        this.content = content;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDeviceInfo() {
        return this.deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
