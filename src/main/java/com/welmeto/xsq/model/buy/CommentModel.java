/*
 * One user comment on an activity: author name, avatar and city, date, title, body, rating, like
 * and reply counts, an image field and the nested SubCommentModel replies. Counts and the rating
 * are Strings, so any change to them means parsing and then formatting. Only actCode and likeCount
 * can be changed after the model is built.
 */
package com.welmeto.xsq.model.buy;

import java.util.List;

public class CommentModel {
    private String commentId;
    private String actCode;
    private String name;
    private String headerImgUrl;
    private String city;
    private String dataTime;
    private String title;
    private String content;
    private String commentLevel;
    private String likeCount;
    private String commentCount;
    /**
     * A single String rather than a List; any splitting into separate entries is up to the reader.
     */
    private String imgList;
    private List<SubCommentModel> subComment;

    public String getCommentId() {
        return commentId;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getName() {
        return name;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public String getCity() {
        return city;
    }

    public String getDataTime() {
        return dataTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCommentLevel() {
        return commentLevel;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * Replaces the whole count text: raising 9 to 10 means parsing "9", adding one and storing
     * "10".
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getImgList() {
        return imgList;
    }

    public List<SubCommentModel> getSubComment() {
        return subComment;
    }
}
