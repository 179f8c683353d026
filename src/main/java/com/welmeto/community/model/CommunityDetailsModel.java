/*
 * Describes one circle: its name, id, description, image, counts and message. It also nests
 * activity, sub-circle and member info objects. String flags are kept as they arrive; isFollow
 * turns the follow flag into a boolean. Only name, image URL and id can be set afterwards.
 */
package com.welmeto.community.model;

import android.text.TextUtils;

public class CommunityDetailsModel extends DataBean {
    private String circleName;
    private String circleId;
    private String msg;
    private String type;//是否是活动(1是)
    private String circleDesc;
    private String circleImgUrl;
    private String memberNum;
    private String actNum;
    private String postNum;
    private int subCircleNum;//是否有子圈
    private String isFollow;//是否是关注(1是)

    private CommActModel actInfo;
    private CommunityRelationComm subCircleInfo;
    private CommunityRelationUser memberInfo;

    public String getCircleName() {
        return circleName;
    }

    /**
     * Returns the activity flag as the raw string, unlike isFollow, which converts its flag.
     */
    public String getType() {
        return type;
    }

    public String getCircleDesc() {
        return circleDesc;
    }

    public String getCircleImgUrl() {
        return circleImgUrl;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getMemberNum() {
        return memberNum;
    }

    /**
     * True only when the stored flag equals "1"; null or any other value reads as false.
     */
    public boolean isFollow() {
        return TextUtils.equals("1", isFollow);
    }

    public CommActModel getActInfo() {
        return actInfo;
    }

    public CommunityRelationComm getSubCircleInfo() {
        return subCircleInfo;
    }

    public CommunityRelationUser getMemberInfo() {
        return memberInfo;
    }

    public String getPostNum() {
        return postNum;
    }

    public String getActNum() {
        return actNum;
    }

    /**
     * An int, while the member, activity and post counts are kept as strings.
     */
    public int getSubCircleNum() {
        return subCircleNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setCircleImgUrl(String circleImgUrl) {
        this.circleImgUrl = circleImgUrl;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}
