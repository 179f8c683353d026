/*
 * Groups two search-result lists, circles and activities, which both use CommSearchCircleInfo as
 * their element type.
 */
package com.welmeto.xsq.model;

import java.util.List;

public class CommSearchCircleAndActInfo {
	
	private List<CommSearchCircleInfo> circleList;
	
	private List<CommSearchCircleInfo> actList;

	public List<CommSearchCircleInfo> getCircleList() {
		return circleList;
	}

	public void setCircleList(List<CommSearchCircleInfo> circleList) {
		this.circleList = circleList;
	}

	public List<CommSearchCircleInfo> getActList() {
		return actList;
	}

	public void setActList(List<CommSearchCircleInfo> actList) {
		this.actList = actList;
	}

	@Override
	public String toString() {
		// A null list prints as "null" within the braces.
		final StringBuffer sb = new StringBuffer("CommSearchCircleAndActInfo{");
		sb.append("circleList=").append(circleList);
		sb.append(", actList=").append(actList);
		sb.append('}');
		return sb.toString();
	}
}
