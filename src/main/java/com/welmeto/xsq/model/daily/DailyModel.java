/*
 * Holds one daily entry as six plain string fields with matching getters and setters. Nothing is
 * parsed, checked or derived, so every value is returned exactly as stored, null included.
 */
package com.welmeto.xsq.model.daily;

public class DailyModel {
	private String dailyId;
	/**
	 * Kept as text, so parse it before sorting entries by date; string order matches date order
	 * only for a fixed-width format.
	 */
	private String dailyDate;
	/**
	 * Stored as raw text with no mapping to an enum here, so code that uses it compares it as a
	 * string.
	 */
	private String dailyType;
	private String dailyImageUrl;
	private String dailyTitle;
	private String dailyContent;
	
	public String getDailyId() {
		return dailyId;
	}
	public void setDailyId(String dailyId) {
		this.dailyId = dailyId;
	}
	public String getDailyDate() {
		return dailyDate;
	}
	public void setDailyDate(String dailyDate) {
		this.dailyDate = dailyDate;
	}
	public String getDailyType() {
		return dailyType;
	}
	public void setDailyType(String dailyType) {
		this.dailyType = dailyType;
	}
	public String getDailyImageUrl() {
		return dailyImageUrl;
	}
	public void setDailyImageUrl(String dailyImageUrl) {
		this.dailyImageUrl = dailyImageUrl;
	}
	public String getDailyTitle() {
		return dailyTitle;
	}
	public void setDailyTitle(String dailyTitle) {
		this.dailyTitle = dailyTitle;
	}
	public String getDailyContent() {
		return dailyContent;
	}
	public void setDailyContent(String dailyContent) {
		this.dailyContent = dailyContent;
	}
	
}
