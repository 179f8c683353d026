/*
 * Event subclassing BaseEvent that carries a single string, `url`, fixed when it is constructed.
 */
package com.welmeto.xsq.model.eventbus;

public class BackUpdateEvent extends BaseEvent {
    /**
     * No setter exists, so the value given to the constructor is final in practice; it may be
     * null.
     */
    private String url;

    public BackUpdateEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
