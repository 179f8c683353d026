/*
 * Holds one row of daily history: a date, a day label, a title and an id, all plain strings set
 * and read through getters and setters with no checks.
 */
package com.welmeto.xsq.model.daily;

public class DailyHistoryModel {
	/**
	 * date and dailyDay are separate strings and nothing here derives one from the other, so
	 * callers keep them consistent.
	 */
	private String date;
	private String dailyDay;
	private String dailyTitle;
    private String dailyId;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDailyDay() {
		return dailyDay;
	}
	public void setDailyDay(String dailyDay) {
		this.dailyDay = dailyDay;
	}
	public String getDailyTitle() {
		return dailyTitle;
	}
	public void setDailyTitle(String dailyTitle) {
		this.dailyTitle = dailyTitle;
	}
	public String getDailyId() {
		return dailyId;
	}
	public void setDailyId(String dailyId) {
		this.dailyId = dailyId;
	}
}
