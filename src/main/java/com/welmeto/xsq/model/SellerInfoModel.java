/*
 * Holds a seller's profile: id, name, type and level, two descriptions and two ratios with _G and
 * _L suffixes, and a list of Rating entries. All scalar values stay strings as received.
 */
package com.welmeto.xsq.model;

import java.util.List;

public class SellerInfoModel {

    /**
     * sellerId : 76547
     * sellerTp : 1
     * sellerLv : 4
     * sellerDes_G : 颜值超高
     * sellerDes_L : 良心卖家
     * ratio_G : 80
     * ratio_L : 20
     */

    private String sellerId;
    private String sellerName;
    private String sellerTp;
    private String sellerLv;
    private String sellerDes_G;
    private String sellerDes_L;
    /**
     * The two ratios are stored separately as strings; nothing here checks that they add up to any
     * total.
     */
    private String ratio_G;
    private String ratio_L;
    /**
     * Set separately from the summary fields; nothing here derives the ratios or the level from
     * these entries.
     */
    private List<Rating> ratings;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerTp() {
        return sellerTp;
    }

    public void setSellerTp(String sellerTp) {
        this.sellerTp = sellerTp;
    }

    public String getSellerLv() {
        return sellerLv;
    }

    public void setSellerLv(String sellerLv) {
        this.sellerLv = sellerLv;
    }

    public String getSellerDes_G() {
        return sellerDes_G;
    }

    public void setSellerDes_G(String sellerDes_G) {
        this.sellerDes_G = sellerDes_G;
    }

    public String getSellerDes_L() {
        return sellerDes_L;
    }

    public void setSellerDes_L(String sellerDes_L) {
        this.sellerDes_L = sellerDes_L;
    }

    public String getRatio_G() {
        return ratio_G;
    }

    public void setRatio_G(String ratio_G) {
        this.ratio_G = ratio_G;
    }

    public String getRatio_L() {
        return ratio_L;
    }

    public void setRatio_L(String ratio_L) {
        this.ratio_L = ratio_L;
    }

    public List<Rating> getRatings() {
        return ratings;
    }

    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
    }
}
