/*
 * Raw post record with read-only fields. The only logic is in getPostDate, which turns a 10-digit
 * seconds value into milliseconds.
 */
package com.welmeto.community.model;

import java.util.List;

public class PostModel {
    private String postId;
    private long postDate;
    private List<String> imgList;
    private String title;
    private String msg;
    private int likeNum;
    private String comNum;
    private String headerImgUrl;
    private String nickName;
    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * The stored field is rewritten on the first call, so repeated calls do not scale it again.
     * For example, 1234567890 becomes 1234567890000, while a 13-digit value is returned unchanged.
     */
    public long getPostDate() {
        if (("" + postDate).length() == 10) {
            postDate *= 1000;
        }
        return postDate;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getComNum() {
        return comNum;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
