/*
 * User row data adding member id, post count and fan count, all held as strings; gender "1"
 * reports man, "0" reports woman, and any other value, null included, reports neither.
 */
package com.welmeto.community.ui.activity.model;

import android.text.TextUtils;

import com.welmeto.community.model.BaseCommUserModel;

public class CommUserModel extends BaseCommUserModel{

    private String memberId;
    private String gender;
    private String postNum;
    private String fansNum;

    public String getMemberId() {
        return memberId;
    }

    public String getPostNum() {
        return postNum;
    }

    public boolean isMan(){
        return TextUtils.equals("1",gender);
    }

    public boolean isWoMan(){
        return TextUtils.equals("0",gender);
    }

    public String getFansNum() {
        return fansNum;
    }
}
