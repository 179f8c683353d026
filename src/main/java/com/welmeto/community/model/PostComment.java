/*
 * Holds a comment count and the comment list. The count is stored separately from the list.
 */
package com.welmeto.community.model;

import java.util.List;

public class PostComment {
    private int comNum;
    private List<PostCommentModel> list;

    public int getComNum() {
        return comNum;
    }

    public List<PostCommentModel> getList() {
        return list;
    }
}
