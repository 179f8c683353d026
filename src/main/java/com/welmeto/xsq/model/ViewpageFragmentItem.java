/*
 * Pairs a support-library Fragment with its PageHead for one pager page; both are passed to the
 * constructor and can be swapped later through the setters.
 */
package com.welmeto.xsq.model;

import android.support.v4.app.Fragment;

public class ViewpageFragmentItem {
	private Fragment fragment;
	private PageHead pageHead;

	public ViewpageFragmentItem(Fragment fragment, PageHead pageHead) {
		this.fragment = fragment;
		this.pageHead = pageHead;
	}

	public PageHead getPageHead() {
		return pageHead;
	}

	public void setPageHead(PageHead pageHead) {
		this.pageHead = pageHead;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

}
