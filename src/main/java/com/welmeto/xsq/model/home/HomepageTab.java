/*
 * Describes one bottom tab: its name, image, flag, an event type, a URL and an event detail
 * object, all kept as plain properties with no validation.
 */
package com.welmeto.xsq.model.home;

import com.welmeto.xsq.model.EventDt;

/**
 * 首页底部tab
 */
public class HomepageTab {
	private String tabNm;
	private String tabImg;
	private String eventTp;// 事件有返回值: 1-网页 2-带参或者无参页面
	private String url;// URL
	private String tabFlag;
	private EventDt eventDt;

	public EventDt getEventDt() {
		return eventDt;
	}

	public void setEventDt(EventDt eventDt) {
		this.eventDt = eventDt;
	}

	public String getTabNm() {
		return tabNm;
	}

	public void setTabNm(String tabNm) {
		this.tabNm = tabNm;
	}

	public String getTabImg() {
		return tabImg;
	}

	public void setTabImg(String tabImg) {
		this.tabImg = tabImg;
	}

	public String getTabFlag() {
		return tabFlag;
	}

	public void setTabFlag(String tabFlag) {
		this.tabFlag = tabFlag;
	}

	/**
	 * Returns the code as stored. Comparing it against the documented values "1" and "2" is left
	 * to the caller, and other values are not rejected.
	 */
	public String getEventTp() {
		return eventTp;
	}

	public void setEventTp(String eventTp) {
		this.eventTp = eventTp;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
