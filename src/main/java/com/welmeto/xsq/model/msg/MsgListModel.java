/*
 * One row of a message list: an int type, postId, toMid, nickname, avatar URL, message text, time
 * and an int newnum. Both ints default to 0 when missing, and every field is read-only here.
 */
package com.welmeto.xsq.model.msg;

public class MsgListModel {
    private int type;
    private String postId;
    private String toMid;
    private String nickName;
    private String headerImgUrl;
    private String msg;
    private String time;
    private int newnum;

    public int getType() {
        return type;
    }

    public String getPostId() {
        return postId;
    }

    public String getToMid() {
        return toMid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public int getNewnum() {
        return newnum;
    }
}
