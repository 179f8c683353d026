/*
 * Read-only user comment: nickname, createtime and content strings, isGood kept as a string rather
 * than a boolean, and a list of image strings.
 */
package com.welmeto.xsq.model;

import java.util.List;

public class UserComment {
    private String nickName;
    private String createtime;
    private String pubContent;
    private String isGood;
    private List<String> images;

    public String getNickName() {
        return nickName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getPubContent() {
        return pubContent;
    }

    public String getIsGood() {
        return isGood;
    }

    public List<String> getImages() {
        return images;
    }
}
