/*
 * Plain bean pairing a user token with an actCode, with a no-arg and a full constructor; setters
 * accept any value, including null.
 */
package com.welmeto.xsq.db.bean;

/**
 * 关注的赛事实体
 */
public class Iyou_Attention {

    private String token;
    private String actCode;

    public Iyou_Attention() {
    }

    public Iyou_Attention(String token, String actCode) {
        this.token = token;
        this.actCode = actCode;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getActCode() {
        return this.actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

}
