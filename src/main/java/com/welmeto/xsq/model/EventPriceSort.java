/*
 * Holds one price level of an event session: how many tickets it has, its id, a price description,
 * the face price, a pre-sale marker and a tag. All values stay strings as received.
 */
package com.welmeto.xsq.model;

public class EventPriceSort {

    /**
     * hasTck : 5
     * dId : UyNTE0
     * priceDecs : 看台1240 (一等座)
     * facePrice : 280
     */

    private String hasTck;
    private String dId;
    private String priceDecs;
    private String facePrice;
    private String isPreSale;
    /**预售标签*/
    private String tag;

    /**
     * Reads the isPreSale field; there is no field named hasReserve, and setHasReserve writes the
     * same field.
     */
    public String getHasReserve() {
        return isPreSale;
    }

    public void setHasReserve(String hasReserve) {
        this.isPreSale = hasReserve;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getHasTck() {
        return hasTck;
    }

    public void setHasTck(String hasTck) {
        this.hasTck = hasTck;
    }

    public String getPriceDecs() {
        return priceDecs;
    }

    public void setPriceDecs(String priceDecs) {
        this.priceDecs = priceDecs;
    }

    public String getFacePrice() {
        return facePrice;
    }

    public void setFacePrice(String facePrice) {
        this.facePrice = facePrice;
    }
}
