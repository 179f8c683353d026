/*
 * Declares no members, so an instance carries no user data.
 */
package com.welmeto.xsq.model.platform.wechat;

public class WXUserInfoModel {
}
