/*
 * Serializable description of a venue: name, id, image address, street address, a longitude and
 * latitude pair and an intro text, all strings that are stored and returned unchanged.
 */
package com.welmeto.xsq.model;

import java.io.Serializable;

public class Venue implements Serializable {

    private String veName;
    private String veId;
    private String veImgUrl;
    private String veAddress;
    /**
     * The coordinates are strings, not numbers; callers must parse bdLong and bdLat, and nothing
     * here checks that both are set or in range.
     */
    private String bdLong;
    private String bdLat;
    private String veIntro;

    /**
     * Empty constructor; every field stays null until its setter runs.
     */
    public Venue() {

    }

    public String getVeName() {
        return veName;
    }

    public void setVeName(String veName) {
        this.veName = veName;
    }

    public String getVeId() {
        return veId;
    }

    public void setVeId(String veId) {
        this.veId = veId;
    }

    public String getVeImgUrl() {
        return veImgUrl;
    }

    public void setVeImgUrl(String veImgUrl) {
        this.veImgUrl = veImgUrl;
    }

    public String getVeAddress() {
        return veAddress;
    }

    public void setVeAddress(String veAddress) {
        this.veAddress = veAddress;
    }

    public String getBdLong() {
        return bdLong;
    }

    public void setBdLong(String bdLong) {
        this.bdLong = bdLong;
    }

    public String getBdLat() {
        return bdLat;
    }

    public void setBdLat(String bdLat) {
        this.bdLat = bdLat;
    }

    public String getVeIntro() {
        return veIntro;
    }

    public void setVeIntro(String veIntro) {
        this.veIntro = veIntro;
    }
}
