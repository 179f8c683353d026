package com.welmeto.xsq.model.base;

import java.io.Serializable;

public class Member implements Serializable {
    private String avatar;
    private String bindEmail;
    private String bindMobile;
    private String nickName;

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
}
