/*
 * Same shape for UserComment items: the list is returned as held, not copied, and totel defaults
 * to 0.
 */
package com.welmeto.xsq.model.bbs;

import com.welmeto.xsq.model.UserComment;
import java.util.List;

public class UserCommentEntity {
    private List<UserComment> data;
    private int totel;

    public List<UserComment> getData() {
        return data;
    }

    public int getTotel() {
        return totel;
    }
}
