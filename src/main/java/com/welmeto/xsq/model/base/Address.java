/*
 * Mutable address record with a getter and a setter for every field. It is Serializable, so whole
 * addresses can travel in an Intent or Bundle. Nothing here checks the values, so any of them may
 * be null or empty as set.
 */
package com.welmeto.xsq.model.base;

import java.io.Serializable;

public class Address implements Serializable {
    private String adId;
    private String name;
    private String mobile;
    private String address;
    /**
     * isDefault is a string, not a boolean, so the reader decides which text means default.
     */
    private String isDefault;
    /**
     * State, city and county each come as a code plus a name in separate fields that are set
     * independently. Changing one without the other leaves the pair out of step.
     */
    private String stateCode;
    private String stateName;
    private String cityCode;
    private String cityName;
    private String countyCode;
    private String countyName;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }
}
