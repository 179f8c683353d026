/*
 * Serializable description of one act: ids and code, names, city, times, price range, discount,
 * status, popularity counts, image, share and detail links, flags and a nested Venue. Every field
 * has a getter and setter that store and return the value unchanged; only actImgUrl and
 * sameInterest start with a non-null value.
 */
package com.welmeto.xsq.model.base;

import com.welmeto.xsq.model.Venue;

import java.io.Serializable;

public class ActModel implements Serializable {

    private String actEventId;
    private String particularsUrl;
    /**
     * isCollect and isHot are strings, not booleans, so callers compare them as text.
     */
    private String isCollect;
    private String particulars;
    private String actTime;
    /**
     * highPrice and lowPrice are separate strings; nothing checks that low is not above high or
     * that either one parses as a number.
     */
    private String highPrice;
    /**
     * actFrom, actTo and actTime are free strings, with no parsing and no ordering check between
     * the start and end values.
     */
    private String actTo;
    private String actFrom;
    private String lowPrice;
    private String commentLevel;
    /**
     * The nested Venue is held by reference; getVenue returns the same object, so edits made
     * through it affect this act.
     */
    private Venue venue;
    private String discount;
    private String actName;
    private String shareUrl;
    /**
     * actStatus and actStatusName are set separately; nothing here keeps the name in step with the
     * status value.
     */
    private String actStatus;
    private String isHot;
    private String sellerCount;
    private String actType;
    /**
     * Starts as an empty string, so getActImgUrl gives a non-null value until setActImgUrl stores
     * something else, null included.
     */
    private String actImgUrl = "";
    private String actHdImgUrl;
    private String actCode;
    /**
     * A primitive int, so it reads 0 until set and can never be null, unlike the string counts
     * beside it.
     */
    private int sameInterest;
    private String favoriteCount;
    private String actCity;
    private String actStatusName;

    /**
     * No-argument constructor; all fields keep their defaults, with actImgUrl empty and the rest
     * null or 0.
     */
    public ActModel() {

    }

    /**
     * Sets only actCode; every other field keeps its default, so getActName() returns null and
     * getSameInterest() returns 0.
     */
    public ActModel(String actCode) {
        this.actCode = actCode;
    }

    public String getActTime() {
        return actTime;
    }

    public void setActTime(String actTime) {
        this.actTime = actTime;
    }

    public int getSameInterest() {
        return sameInterest;
    }

    public void setSameInterest(int sameInterest) {
        this.sameInterest = sameInterest;
    }

    public String getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(String commentLevel) {
        this.commentLevel = commentLevel;
    }

    public String getActHdImgUrl() {
        return actHdImgUrl;
    }

    public void setActHdImgUrl(String actHdImgUrl) {
        this.actHdImgUrl = actHdImgUrl;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getSellerCount() {
        return sellerCount;
    }

    public void setSellerCount(String sellerCount) {
        this.sellerCount = sellerCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getActEventId() {
        return actEventId;
    }

    public void setActEventId(String actEventId) {
        this.actEventId = actEventId;
    }

    public String getParticularsUrl() {
        return particularsUrl;
    }

    public void setParticularsUrl(String particularsUrl) {
        this.particularsUrl = particularsUrl;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActImgUrl() {
        return actImgUrl;
    }

    public void setActImgUrl(String actImgUrl) {
        this.actImgUrl = actImgUrl;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public String getActCity() {
        return actCity;
    }

    public void setActCity(String actCity) {
        this.actCity = actCity;
    }

    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }

    public String getActStatusName() {
        return actStatusName;
    }

    public void setActStatusName(String actStatusName) {
        this.actStatusName = actStatusName;
    }

    public String getActFrom() {
        return actFrom;
    }

    public void setActFrom(String actFrom) {
        this.actFrom = actFrom;
    }

    public String getActTo() {
        return actTo;
    }

    public void setActTo(String actTo) {
        this.actTo = actTo;
    }
}
