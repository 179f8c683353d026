/*
 * Serializable carrier for an activity's name, code, image, data, venue and counts. The counts are
 * kept as strings, so readers must parse them. Appointment count and apId are the only fields that
 * can be changed later.
 */
package com.welmeto.community.model;

import android.text.TextUtils;

import java.io.Serializable;

public class CommActModel implements Serializable{
    private String actName;
    private String actCode;
    private String actImg;
    private String actData;
    private String venueName;
    private String fansNum;//兴趣牲数量
    private String circleNum;//新态数量
    private String appointment;//预约数量
    private String plan;//意向度
    private String isBuyTicket;//是否购买入场券(1：是；0：否)
    private int apId;

    public String getActName() {
        return actName;
    }

    public String getActCode() {
        return actCode;
    }

    public String getActImg() {
        return actImg;
    }

    public String getActData() {
        return actData;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getCircleNum() {
        return circleNum;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getPlan() {
        return plan;
    }

    /**
     * Returns true only for the exact string "1". Null, "0" or any other value gives false.
     */
    public boolean isBuyTciket() {
        return TextUtils.equals("1", isBuyTicket);
    }

    public int getApId() {
        return apId;
    }

    public void setApId(int apId) {
        this.apId = apId;
    }
}
