/*
 * One chat message row: type and fromMe ints, the sender avatar, the message text, the time text,
 * an isNetFinish flag and a localId. fromMe is an int, not a boolean, so callers test its numeric
 * value.
 */
package com.welmeto.xsq.model.msg;

public class DatingMessageMessageListItemModel {
    private int type;
    private int fromMe;
    private String headerImgUrl;
    private String message;
    private String dateTime;
    private boolean isNetFinish;
    private int localId;

    public int getType() {
        return type;
    }

    public int getFromMe() {
        return fromMe;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getDateTime() {
        return dateTime;
    }

    /**
     * Defaults to false, and there is no setter here to change it.
     */
    public boolean isNetFinish() {
        return isNetFinish;
    }

    public int getLocalId() {
        return localId;
    }
}
