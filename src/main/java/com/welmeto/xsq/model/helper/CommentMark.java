/*
 * Read-only id and content strings; equality is by reference, since equals is not overridden.
 */
package com.welmeto.xsq.model.helper;

/**
 * 评价页的默认评语（getSlrDefaultComment）：点一下加进评价内容。
 */
public class CommentMark {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
