/*
 * Pairs a daily entry's content URL with its Share data. Because the class is Serializable, a
 * non-null Share must also be serializable for writing to succeed.
 */
package com.welmeto.xsq.model.daily;

import com.welmeto.xsq.model.Share;

import java.io.Serializable;

public class DailyDetailModel implements Serializable{

	private String dailyContentUrl;//内容
	private Share share;//分享
	
	public String getDailyContentUrl() {
		return dailyContentUrl;
	}
	public void setDailyContentUrl(String dailyContentUrl) {
		this.dailyContentUrl = dailyContentUrl;
	}
	public Share getShare() {
		return share;
	}
	public void setShare(Share share) {
		this.share = share;
	}
	
	
}
