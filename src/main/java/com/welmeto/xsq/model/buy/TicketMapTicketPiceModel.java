/*
 * A price option (int id, face price, content) with a selection flag that starts out false.
 */
package com.welmeto.xsq.model.buy;

public class TicketMapTicketPiceModel {
    private int dId;
    private String facePrice;
    private String content;
    private boolean isChoose;

    public int getdId() {
        return dId;
    }

    public String getFacePrice() {
        return facePrice;
    }

    public String getContent() {
        return content;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * This flag is the only state that can change; clearing the flag on the other options is the
     * caller's job.
     */
    public void setChoose(boolean choose) {
        this.isChoose = choose;
    }
}
