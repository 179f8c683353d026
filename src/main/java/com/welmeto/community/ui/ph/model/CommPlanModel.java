/*
 * Plan data nested in a footprint entry: an id, a message, a title and a list of picture urls,
 * exposed only through getters.
 */
package com.welmeto.community.ui.ph.model;

import java.util.List;

public class CommPlanModel {
	private String essId;
	private String message;
    private String title;
    private List<String> picList;//图片列表

	public String getEssId() {
		return essId;
	}

	public String getMessage() {
		return message;
	}

    public String getTitle() {
        return title;
    }

    public List<String> getPicList() {
        return picList;
    }
}
