/*
 * Serializable view of a post, filled by one of the two copy overloads and then read through
 * getters. The timestamp is normalised to milliseconds when read. Each copy overwrites only the
 * fields it maps, so the other fields keep values from an earlier copy or setPostId call. No
 * method here sets circleInfo.
 */
package com.welmeto.community.model;

import com.welmeto.community.ui.activity.model.CommunityModel;
import com.welmeto.community.ui.ph.model.CommHPPostModel;

import java.io.Serializable;
import java.util.List;

public class PostDetailsModel implements Serializable{
    private String postId;
    private long postDate;
    private List<String> picList;
    private String title;
    private String content;
    private int likeNum;
    private String comNum;
    private String headerImgUrl;
    private String nickName;
    private String memberId;
    private CommunityModel circleInfo;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * A 10-digit value is taken as seconds and scaled to milliseconds, and the field itself is
     * overwritten. Later calls then see 13 digits and return the same value. For example,
     * 1234567890 becomes 1234567890000.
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

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPicList() {
        return picList;
    }

    public CommunityModel getCirclrInfo() {
        return circleInfo;
    }

    /**
     * Maps imgList to picList and msg to content. The date comes through PostModel.getPostDate, so
     * a 10-digit source value arrives already scaled to milliseconds.
     */
    public void copy(PostModel post) {
        this.postId = post.getPostId();
        this.picList = post.getImgList();
        this.nickName = post.getNickName();
        this.headerImgUrl = post.getHeaderImgUrl();
        this.likeNum = post.getLikeNum();
        this.postDate = post.getPostDate();
        this.comNum = post.getComNum();
        this.title = post.getTitle();
        this.content = post.getMsg();
        this.memberId = post.getMemberId();
    }

    /**
     * Sets only id, date, pictures, comment count, title and content. Nickname, avatar, like count
     * and memberId keep their earlier values, or stay null or 0.
     */
    public void copy(CommHPPostModel postModel) {
        this.postId = postModel.getEssId();
        this.postDate = postModel.getPostData();
        this.picList = postModel.getPicList();
        this.comNum = postModel.getComNum();
        this.title = postModel.getTitle();
        this.content = postModel.getMessage();
    }
}
