/*
 * A single comment in a thread: who wrote it (nickId, nickname, avatar, city), when, its text, and
 * the ReplyModel replies under it. All fields are read-only here, and time is kept as plain text.
 */
package com.welmeto.xsq.model.bbs.daily;

import java.util.List;

public class DailyComment {
    private String commentId;
    private String nickId;
    private String nickName;
    private String avatar;
    private String cityName;
    private String time;
    private String content;
    private List<ReplyModel> replys;

    public String getCommentId() {
        return commentId;
    }

    public String getNickId() {
        return nickId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    /**
     * Null when no replies list was supplied, so check for null before iterating.
     */
    public List<ReplyModel> getReplys() {
        return replys;
    }
}
