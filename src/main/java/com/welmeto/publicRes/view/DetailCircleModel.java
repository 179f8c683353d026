/*
 * Circle summary for a ticket details view, with every field, including the member count and the
 * join flag, kept as a string.
 */
package com.welmeto.publicRes.view;

import android.text.TextUtils;

public class DetailCircleModel {
    private String circleId;
    private String circleName;
    private String circleImg;
    private String memberNum;
    private String isJoin;

    public String getCircleName() {
        return circleName;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleImg() {
        return circleImg;
    }

    public String getMemberNum() {
        return memberNum;
    }

    /**
     * Only the exact string "1" counts as joined; null, "0" or any other value gives false.
     */
    public boolean isJoin(){
        return TextUtils.equals(isJoin,"1");
    }
}
