/*
 * Extends ActModel with the extra fields of an activity detail: several URLs and flags as strings,
 * album image strings, a tag list, an area code and a FavoriteInfoModel. Each value is reached
 * only through its own getter/setter pair, and nothing is computed from another field. Every field
 * is null until it is set.
 */
package com.welmeto.xsq.model.buy;

import com.welmeto.xsq.model.base.ActModel;

import java.util.ArrayList;
import java.util.List;

public class ActDetailModel extends ActModel {

    private String url;
    private String isGames;
    private String xsqIndex;
    private String seatUrl;
    private String isScore;
    private String particularsUrlNew;//详情地址
    /**
     * Backing field for getAreaCode and setAreaCode; the accessors and the field carry different
     * names, so code that reads fields by name sees areaCode2, not areaCode.
     */
    private String areaCode2;
    private List<String> showAblums;
    /**
     * Declared as ArrayList rather than List, so setTag accepts only ArrayList instances, unlike
     * showAblums.
     */
    private ArrayList<String> tag;// 所属场馆

    public List<String> getShowAblums() {
        return showAblums;
    }

    public void setShowAblums(List<String> showAblums) {
        this.showAblums = showAblums;
    }
    //------------------- 最新详情接口 /------------------------------
    public String getParticularsUrlNew() {
        return particularsUrlNew;
    }

    public void setParticularsUrlNew(String particularsUrlNew) {
        this.particularsUrlNew = particularsUrlNew;
    }

    public String getAreaCode() {
        return areaCode2;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode2 = areaCode;
    }

    public ArrayList<String> getTag() {
        return tag;
    }

    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsGames() {
        return isGames;
    }

    public void setIsGames(String isGames) {
        this.isGames = isGames;
    }

    public String getXsqIndex() {
        return xsqIndex;
    }

    public void setXsqIndex(String xsqIndex) {
        this.xsqIndex = xsqIndex;
    }

    public String getSeatUrl() {
        return seatUrl;
    }

    public void setSeatUrl(String seatUrl) {
        this.seatUrl = seatUrl;
    }

    public String getIsScore() {
        return isScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }

    /**
     * Declared among the methods but behaves like any other field; it is null until
     * setFavoriteInfo is called.
     */
    private FavoriteInfoModel favoriteInfo;

    public FavoriteInfoModel getFavoriteInfo() {
        return favoriteInfo;
    }

    public void setFavoriteInfo(FavoriteInfoModel favoriteInfo) {
        this.favoriteInfo = favoriteInfo;
    }
}
