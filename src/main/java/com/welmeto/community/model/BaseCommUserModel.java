/*
 * Holds a user's avatar URL, nickname, area name and follow status as strings. Follow status is
 * the only one that can be changed after construction, so a caller can update it in place. The
 * item layout id comes from DataBean.
 */
package com.welmeto.community.model;

public class BaseCommUserModel extends DataBean {
    private String headerImgUrl;
    private String nickName;
    private String followStatus;
    private String areaName;

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }
}
