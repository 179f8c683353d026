/*
 * Supplies HeadListView with an avatar URL, an id and an optional "more" marker, given either as a
 * number or as text. Every constructor sets url and mid and at most one of moreNum or moreCn. Any
 * field not set stays 0 or null.
 */
package com.welmeto.community.model;

import com.welmeto.publicRes.view.HeadListView;

public class HeadListModel extends DataBean implements HeadListView.HeadListDataBean {
    private String url;
    private String mid;
    private int moreNum;
    private String moreCn;

    public HeadListModel(String url, String mid, int moreNum) {
        this.url = url;
        this.mid = mid;
        this.moreNum = moreNum;
    }

    public HeadListModel(String url, String mid, String moreCn) {
        this.url = url;
        this.mid = mid;
        this.moreCn = moreCn;
    }

    /**
     * With this constructor, moreNum stays 0 and moreCn stays null.
     */
    public HeadListModel(String url, String mid) {
        this.url = url;
        this.mid = mid;
    }

    public String getMoreCn() {
        return moreCn;
    }

    @Override
    public String getHeadImgUrl() {
        return url;
    }

    @Override
    public int getMoreNum() {
        return moreNum;
    }

    @Override
    public String getMid() {
        return mid;
    }
}
