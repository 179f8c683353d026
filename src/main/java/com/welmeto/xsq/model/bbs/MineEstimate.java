/*
 * Holds one entry of the user's own order reviews: order ids, the activity's cover and name, the
 * user's comment and publish time, quantity and prices, the seller's name and reply, the review
 * flags and a list of comment image strings. Every field except images is a String, and none of
 * them is parsed, validated or derived from another. Each value is read and written only through
 * its getter/setter pair, and fields stay null until set.
 */
package com.welmeto.xsq.model.bbs;

import java.util.List;

/**
 * 我的评价
 */
public class MineEstimate {
    //订单id
    private String orderId;
    //订单编号
    private String orderSn;
    //活动封面
    private String actImgUrl;
    //活动名称
    private String actName;
    //评论
    private String actComment;
    //发表时间
    private String pubTime;
    //交易数量
    private String quantity;
    //票面价格
    private String facePrice;
    //成交价格
    private String unitPrice;
    //交易卖家昵称
    private String sellerNm;
    //卖家评论
    private String sellerCmt;
    //是否评论
    private String isReview;
    //好评，中评，差评
    private String isGood;
    //评论图片
    private List<String> images;

    /**
     * orderId and orderSn are kept as two separate strings; nothing here ties one to the other, so
     * set both when building an instance by hand.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getActImgUrl() {
        return actImgUrl;
    }

    public void setActImgUrl(String actImgUrl) {
        this.actImgUrl = actImgUrl;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActComment() {
        return actComment;
    }

    public void setActComment(String actComment) {
        this.actComment = actComment;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Prices stay as strings with no parsing or checks, so any arithmetic on face price and unit
     * price must parse them first and handle null or non-numeric text.
     */
    public String getFacePrice() {
        return facePrice;
    }

    public void setFacePrice(String facePrice) {
        this.facePrice = facePrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getSellerNm() {
        return sellerNm;
    }

    public void setSellerNm(String sellerNm) {
        this.sellerNm = sellerNm;
    }

    public String getSellerCmt() {
        return sellerCmt;
    }

    public void setSellerCmt(String sellerCmt) {
        this.sellerCmt = sellerCmt;
    }

    public String getIsReview() {
        return isReview;
    }

    public void setIsReview(String isReview) {
        this.isReview = isReview;
    }

    /**
     * The rating is held as free text and no set of values is enforced, so compare it against the
     * exact strings the data source sends.
     */
    public String getIsGood() {
        return isGood;
    }

    public void setIsGood(String isGood) {
        this.isGood = isGood;
    }

    /**
     * Returns the stored list itself, not a copy, and null until setImages is called; guard for
     * null before iterating.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up through getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }
}
