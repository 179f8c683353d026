/*
 * Bean for a like record: a boxed Long id, the user's token, the comment id and a Boolean isReply.
 * Constructors build it from the id alone, from everything but the id, or from all four fields.
 * Any field left unset stays null.
 */
package com.welmeto.xsq.db.bean;

/**
 * 赞的实体
 */
public class Iyou_Like {

    private Long id;
    private String userToken;
    private String commentId;
    /**
     * Boxed Boolean, so unboxing a null from getIsReply into a boolean throws
     * NullPointerException.
     */
    private Boolean isReply;

    public Iyou_Like() {
    }

    /**
     * Leaves userToken, commentId and isReply null.
     */
    public Iyou_Like(Long id) {
        this.id = id;
    }

    public Iyou_Like(String userToken, String commentId, Boolean isReply) {
        this.userToken = userToken;
        this.commentId = commentId;
        this.isReply = isReply;
    }

    public Iyou_Like(Long id, String userToken, String commentId, Boolean isReply) {
        this.id = id;
        this.userToken = userToken;
        this.commentId = commentId;
        this.isReply = isReply;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public Boolean getIsReply() {
        return this.isReply;
    }

    public void setIsReply(Boolean isReply) {
        this.isReply = isReply;
    }

}
