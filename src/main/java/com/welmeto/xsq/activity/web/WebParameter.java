/*
 * Serializable set of options passed in an intent to the web screens: the target URL, its load
 * type, the title and display flags, plus actCode, color and mkId. By default it loads by URL,
 * with isDrak and the action bar on. The constructors set only url, title and
 * isOnlyShowTransmitTitle.
 */
package com.welmeto.xsq.activity.web;

import android.text.TextUtils;

import java.io.Serializable;

public class WebParameter implements Serializable{

    /**
     * Values for loadType; the default is LOAD_TYPE_URL.
     */
    public static final int LOAD_TYPE_URL = 0;
    public static final int LOAD_TYPE_TXT = 1;

    public String url;
    public int loadType = LOAD_TYPE_URL;
    public String title;
    public boolean isDrak = true;
    public boolean isShowActionBar = true;
    public boolean isOnlyShowTransmitTitle;//是否关闭默认显示title 只显示传递过来的Title


    public String actCode;
    public String color;
    public String mkId;

    /**
     * True only when mkId is neither null nor empty.
     */
    public boolean isCanParticipateMk(){
        return !TextUtils.isEmpty(mkId);
    }

    public WebParameter() {
    }

    public WebParameter(String url) {
        this.url = url;
    }

    public WebParameter(String title, String url) {
        this.url = url;
        this.title = title;
    }

    public WebParameter(String title, String url, boolean isOnlyShowTransmitTitle) {
        this.title = title;
        this.url = url;
        this.isOnlyShowTransmitTitle = isOnlyShowTransmitTitle;
    }
}
