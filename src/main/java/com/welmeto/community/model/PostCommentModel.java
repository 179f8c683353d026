/*
 * Adds four String fields to DataBean: member id, nick name, header image URL and content. Each is
 * read through a getter, and the class declares no setters.
 */
package com.welmeto.community.model;

public class PostCommentModel extends DataBean {
    private String memberId;
    private String nickName;
    private String headerImgUrl;
    private String content;

    public String getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public String getContent() {
        return content;
    }
}
