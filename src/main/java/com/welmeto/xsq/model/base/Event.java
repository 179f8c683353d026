/*
 * Holds actCode, url and action strings with getters only. The empty constructor leaves all three
 * null; the other sets all three at once.
 */
package com.welmeto.xsq.model.base;

public class Event {
    private String actCode;
    private String url;
    private String action;

    public Event() {
    }

    public Event(String actCode, String url, String action) {
        this.actCode = actCode;
        this.url = url;
        this.action = action;
    }

    public String getActCode() {
        return actCode;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }
}
