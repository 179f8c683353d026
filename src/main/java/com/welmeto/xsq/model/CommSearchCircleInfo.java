/*
 * Holds one circle or activity entry from a search: its name, id, image URL and its sub-circle,
 * post and activity counts, plus a message type.
 */
package com.welmeto.xsq.model;

public class CommSearchCircleInfo {
	
	private String circleName;
	
	private int circleId;
	
	private String circleImgUrl;
	
	private int subCircleNum;
	
	private int postNum;
	
	private int actNum;

	/**
	 * Starts at 1 and keeps that value unless setMsgType is called, so an entry whose source omits
	 * the field still has type 1.
	 */
	private int msgType = 1;

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public int getCircleId() {
		return circleId;
	}

	public void setCircleId(int circleId) {
		this.circleId = circleId;
	}

	public String getCircleImgUrl() {
		return circleImgUrl;
	}

	public void setCircleImgUrl(String circleImgUrl) {
		this.circleImgUrl = circleImgUrl;
	}

	public int getSubCircleNum() {
		return subCircleNum;
	}

	public void setSubCircleNum(int subCircleNum) {
		this.subCircleNum = subCircleNum;
	}

	public int getPostNum() {
		return postNum;
	}

	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}

	public int getActNum() {
		return actNum;
	}

	public void setActNum(int actNum) {
		this.actNum = actNum;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
