/*
 * One notification record: notifiId, type, opId, order type and sub-type, title, url and isSee,
 * all held as Strings. Unlike most models here, every field has a public setter, so callers can
 * build or edit a record directly, for example by updating isSee in place. It is Serializable and
 * holds only Strings, so it can be passed whole in an Intent extra or a Bundle.
 */
package com.welmeto.xsq.model.msg;

import java.io.Serializable;

public class MsgSubModel implements Serializable {
    private String notifiId;
    private String type;
    private String opId;
    private String orderType;
    private String subOrderType;
    private String title;
    private String url;
    private String isSee;

    public String getNotifiId() {
        return notifiId;
    }

    public void setNotifiId(String notifiId) {
        this.notifiId = notifiId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSubOrderType() {
        return subOrderType;
    }

    public void setSubOrderType(String subOrderType) {
        this.subOrderType = subOrderType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsSee() {
        return isSee;
    }

    /**
     * Takes any string; nothing here limits isSee to particular values.
     */
    public void setIsSee(String isSee) {
        this.isSee = isSee;
    }
}
