/*
 * Holds one cached API reply: the request URL, the reply data as a string, and the app version,
 * area code, token and timestamp stored with it. It is a plain mutable bean with no logic of its
 * own.
 */
package com.welmeto.xsq.db.bean;

/**
 * 接口返回数据的缓存实体
 */
public class Cache_Data {

    private String url;
    private String data;
    private String appVersion;
    private String areaCode;
    private String token;
    private long timestamp;

    /**
     * Leaves the strings null and timestamp 0 until the setters fill them.
     */
    public Cache_Data() {
    }

    /**
     * Sets all six fields in one call, in declaration order.
     */
    public Cache_Data(String url, String data, String appVersion, String areaCode, String token, long timestamp) {
        this.url = url;
        this.data = data;
        this.appVersion = appVersion;
        this.areaCode = areaCode;
        this.token = token;
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
