package com.welmeto.xsq.model.bbs;

/**
 * 帖子或热门帖子
 * 
 */
public class Bbs {
	/**
	 * 帖子类型 bbsImgType 1 文章 0无图 2图片+标题
	 */
	public String bbsType;
	/**
	 * Holds the 1, 0 and 2 codes listed in the comment above bbsType, stored as strings.
	 */
	public String bbsImgType;
	/**
	 * 图片地址
	 */
	public String bbsImgUrl;
	/**
	 * 帖子地址
	 */
	public String bbsAction;
	/**
	 * 帖子标题
	 */
	public String bbsTitle;
}
