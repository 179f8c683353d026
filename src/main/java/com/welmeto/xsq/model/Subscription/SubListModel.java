/*
 * Read-only subscription entry: subId, event and venue names, eventData and bindPhone, all strings
 * with getters only.
 */
package com.welmeto.xsq.model.Subscription;

public class SubListModel {
    private String subId;
    private String eventName;
    private String venueName;
    private String eventData;
    private String bindPhone;

    public String getSubId() {
        return subId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getEventData() {
        return eventData;
    }

    public String getBindPhone() {
        return bindPhone;
    }
}
