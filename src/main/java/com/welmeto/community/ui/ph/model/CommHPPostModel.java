/*
 * Post data nested in a footprint entry, read only through getters. getPostData converts a
 * timestamp given in seconds into milliseconds the first time it is read.
 */
package com.welmeto.community.ui.ph.model;

import java.util.List;

public class CommHPPostModel {

    private String title;
	private String fansNum;
	private String circleNum;
	private String essId;
	private String message;
	private long postData;
	private String comNum;
	private String actType;
    private List<String> picList;//图片列表

	public String getTitle() {
		return title;
	}

	public String getFansNum() {
		return fansNum;
	}

	public String getCircleNum() {
		return circleNum;
	}

	public String getEssId() {
		return essId;
	}

	public String getMessage() {
		return message;
	}

	public long getPostData() {
        // A 10-digit value is treated as seconds, so 1500000000 becomes 1500000000000. The field
        // is overwritten, which means later reads see 13 digits and are not multiplied again.
        if (("" + postData).length() == 10) {
            postData *= 1000;
        }
		return postData;
	}

	public String getComNum() {
		return comNum;
	}

	public String getActType() {
		return actType;
	}

    public List<String> getPicList() {
        return picList;
    }

}
