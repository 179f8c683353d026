/*
 * One nested reply shown under a CommentModel: the replier's name, avatar URL text and content,
 * all read-only here.
 */
package com.welmeto.xsq.model.buy;

public class SubCommentModel {
    private String name;
    private String headerImgUrl;
    private String content;

    public String getName() {
        return name;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public String getContent() {
        return content;
    }
}
