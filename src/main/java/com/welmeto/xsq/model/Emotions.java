/*
 * Describes one emotion entry entirely in strings, including the isCommon and isHot flags and
 * orderNumber, so any numeric or boolean meaning must be parsed by the reader. Every field has a
 * setter, but category, isHot, orderNumber and url have no getter. They can be written but not
 * read back through this class.
 */
package com.welmeto.xsq.model;

public class Emotions {
    private String category;
    private String emotionName;
    private String imageName;
    private String isCommon;
    private String isHot;
    private String orderNumber;
    private String phrase;
    private String url;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEmotionName() {
        return emotionName;
    }

    public void setEmotionName(String emotionName) {
        this.emotionName = emotionName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
