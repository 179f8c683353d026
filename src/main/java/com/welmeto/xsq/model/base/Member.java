/*
 * Serializable user profile of avatar, bound email and mobile, nickname, and province and city
 * codes. Only bindMobile has a setter, so a new binding can be written into a held member;
 * everything else stays as loaded.
 */
package com.welmeto.xsq.model.base;

import java.io.Serializable;

public class Member implements Serializable {
    private String avatar;
    private String bindEmail;
    private String bindMobile;
    private String nickName;
    /** 所在地区：省、市的地区代码（data/regions 的 regionId） */
    private String provice;
    private String city;

    public String getAvatar() {
        return avatar;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProvice() {
        return provice;
    }

    public String getCity() {
        return city;
    }
}
