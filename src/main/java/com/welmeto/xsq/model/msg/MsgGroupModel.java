/*
 * One message-group entry: group type, title, preview content and newNum, an int count that is 0
 * when not set.
 */
package com.welmeto.xsq.model.msg;

public class MsgGroupModel {
    private String msgGroupType;
    private String title;
    private String content;
    private int newNum;

    public String getMsgGroupType() {
        return msgGroupType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNewNum() {
        return newNum;
    }
}
