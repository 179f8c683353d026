/*
 * One home-page activity block: a type string, title, subtitle, sponsor text and image URL, with
 * an Event object attached. All fields are read-only here, and event stays null unless filled.
 */
package com.welmeto.xsq.model.home;

import com.welmeto.xsq.model.base.Event;

public class HomeActivityBean {
    private String type;
    private String title;
    private String subtitle;
    private String sponsor;
    private String imgUrl;
    private Event event;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Event getEvent() {
        return event;
    }
}
