/*
 * Public fields for a Sina user profile: nickname, avatar image URLs at three sizes, gender and
 * the id as a string.
 */
package com.welmeto.xsq.model.platform.sina;

public class SinaUserInfoModel {

    public String screen_name;// 昵称
    public String profile_image_url;// 用户头像地址（中图）
    public String avatar_large;// 用户头像地址（大图）
    public String avatar_hd;// 用户头像地址（高清）
    public String gender;// 性别
    public String idstr;
}
