package com.dalralor.androidxsq001.model.sina;

/**
 * 
 * @Title: SinaUserInfoModel
 * @Package com.dalralor.androidxsq001.model.sina
 * @Description: 新浪用户信息
 *
 */
public class SinaUserInfoModel {
    /**
     * 用户ID（字符串）
     */
    public String idstr;
    /**
     * 用户昵称
     */
    public String screen_name;
    /**
     * 用户头像地址（大图），180×180像素
     */
    public String avatar_hd;
    /**
     * 用户头像地址（中图），50×50像素
     */
    public String profile_image_url;
    /**
     * 用户头像地址（大图），180×180像素
     */
    public String avatar_large;
    /**
     * 性别，m：男、f：女、n：未知
     */
    public String gender;
}
