/*
 * A banner image URL paired with an Event; both stay null until filled, and nothing here checks
 * the URL.
 */
package com.welmeto.xsq.model.home;

import com.welmeto.xsq.model.base.Event;

public class HomeBanner {
    private String imgUrl;
    private Event event;

    public String getImgUrl() {
        return imgUrl;
    }

    public Event getEvent() {
        return event;
    }
}
