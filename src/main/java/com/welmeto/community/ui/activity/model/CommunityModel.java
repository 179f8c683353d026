/*
 * Circle data bean whose string fields are returned as stored, except the image URL, which is
 * chosen between two fields.
 */
package com.welmeto.community.ui.activity.model;

import android.text.TextUtils;

import com.welmeto.community.model.DataBean;

public class CommunityModel extends DataBean {

    private String circleId;
    private String circleName;
    private String circleImgUrl;
    private String actNum;
    private String themeCount;
    private String memberNum;

    private String imgUrl;
    private String childCount;

    private String introduce;
    private String circleDes;


    public String getCircleName() {
        return circleName;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getThemeCount() {
        return themeCount;
    }

    public String getActNum() {
        return actNum;
    }

    public String getChildCount() {
        return childCount;
    }

    public String getCircleImgUrl() {
        // imgUrl wins when non-empty; for example imgUrl "" with circleImgUrl "a.png" returns
        // "a.png".
        return TextUtils.isEmpty(imgUrl)? circleImgUrl : imgUrl;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCircleDes() {
        return circleDes;
    }
}
