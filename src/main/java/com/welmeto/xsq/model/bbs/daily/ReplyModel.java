/*
 * Describes one reply in a daily thread: the reply id, the text, and an id, a BId and a name for a
 * first-level and a second-level replier. All eight values are independent strings exposed through
 * getter/setter pairs with no logic.
 */
package com.welmeto.xsq.model.bbs.daily;

public class ReplyModel {
	private String replyId;
	private String firstUserId;// 一级回复者id
	/**
	 * firstBId and secondBId are stored as given; nothing in this class links them to the user id
	 * fields.
	 */
	private String firstBId;
	private String firstUserName;// 一级回复者名称
	/**
	 * The second-level fields are independent of the first-level ones; the class does not require
	 * them to be set together, or at all.
	 */
	private String secondUserId;// 二级回复者id
	private String secondBId;
	private String secondUserName;// 二级回复者
	private String replyStr;// 回复内容

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getFirstUserId() {
		return firstUserId;
	}

	public void setFirstUserId(String firstUserId) {
		this.firstUserId = firstUserId;
	}

	public String getFirstBId() {
		return firstBId;
	}

	public void setFirstBId(String firstBId) {
		this.firstBId = firstBId;
	}

	public String getFirstUserName() {
		return firstUserName;
	}

	public void setFirstUserName(String firstUserName) {
		this.firstUserName = firstUserName;
	}

	public String getSecondUserId() {
		return secondUserId;
	}

	public void setSecondUserId(String secondUserId) {
		this.secondUserId = secondUserId;
	}

	public String getSecondBId() {
		return secondBId;
	}

	public void setSecondBId(String secondBId) {
		this.secondBId = secondBId;
	}

	public String getSecondUserName() {
		return secondUserName;
	}

	public void setSecondUserName(String secondUserName) {
		this.secondUserName = secondUserName;
	}

	public String getReplyStr() {
		return replyStr;
	}

	public void setReplyStr(String replyStr) {
		this.replyStr = replyStr;
	}

}
