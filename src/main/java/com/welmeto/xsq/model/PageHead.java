/*
 * Pairs a page code with a page title.
 */
package com.welmeto.xsq.model;

public class PageHead {
	/**
	 * Package-private fields with capitalized names; the no-argument constructor leaves both null.
	 */
	String PageCode;
	String PageTitle;
	
	public PageHead() {
	}
	public PageHead(String pageCode,String pageTitle) {
		PageCode=pageCode;
		PageTitle=pageTitle;
	}
	public String getPageCode() {
		return PageCode;
	}
	public void setPageCode(String pageCode) {
		PageCode = pageCode;
	}
	public String getPageTitle() {
		return PageTitle;
	}
	public void setPageTitle(String pageTitle) {
		PageTitle = pageTitle;
	}
}
