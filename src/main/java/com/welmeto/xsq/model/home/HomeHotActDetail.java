/*
 * Carries the data for one activity detail page: image, title, location, date, description, an
 * attention flag with its count, a type, a share object with its flag, and a list of related
 * hot-activity entries. Every member is a plain property with no checks. Flags and counts are kept
 * as strings, so callers must parse or compare them themselves.
 */
package com.welmeto.xsq.model.home;

import com.welmeto.xsq.model.HotActList;
import com.welmeto.xsq.model.Share;

import java.util.List;

public class HomeHotActDetail {
    private String actImg;
    private String actTitle;
    private String actLocal;
    private String actDate;
    private String actDetail;
    /**
     * Held as text rather than a boolean, so its meaning rests on the values the producer writes;
     * nothing here restricts them.
     */
    private String isAttention;
    /**
     * A count stored as a string; null or empty values pass through unchanged, so parse it
     * defensively.
     */
    private String attentionCount;
    private List<HotActList> hotActLists;
    private String actType;

    private  Share share;
    private  String isShare;

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List<HotActList> getHotActLists() {
        return hotActLists;
    }

    public void setHotActLists(List<HotActList> hotActLists) {
        this.hotActLists = hotActLists;
    }

    public String getActDetail() {
        return actDetail;
    }

    public void setActDetail(String actDetail) {
        this.actDetail = actDetail;
    }

    public  Share getShare() {
        return share;
    }

    public void setShare( Share share) {
        this.share = share;
    }

    public  String getIsShare() {
        return isShare;
    }

    public void setIsShare( String isShare) {
        this.isShare = isShare;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getActImg() {
        return actImg;
    }

    public void setActImg(String actImg) {
        this.actImg = actImg;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public String getActLocal() {
        return actLocal;
    }

    public void setActLocal(String actLocal) {
        this.actLocal = actLocal;
    }

    public String getActDate() {
        return actDate;
    }

    public void setActDate(String actDate) {
        this.actDate = actDate;
    }


    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

}
