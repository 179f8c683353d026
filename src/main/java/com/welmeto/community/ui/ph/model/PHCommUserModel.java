/*
 * Header data for the personal homepage, on top of BaseCommUserModel. The counts and gold stay
 * strings and are set into TextViews unchanged, except that gold gets a label prefix.
 */
package com.welmeto.community.ui.ph.model;

import com.welmeto.community.model.BaseCommUserModel;

/**
 * 个人主页数据
 */

public class PHCommUserModel extends BaseCommUserModel {
	private String comGold;// 金币
	private String followNum;// 关注数量
	private String fansNum;// 粉丝数量
	private String circleNum;// 社团数量
	private String newsNum;// 消息数

	public String getFansNum() {
		return fansNum;
	}

	public String getFollowNum() {
		return followNum;
	}

	public String getCircleNum() {
		return circleNum;
	}

	public String getNewsNum() {
		return newsNum;
	}

	public String getComGold() {
		return comGold;
	}
}
