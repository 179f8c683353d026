/*
 * Turns a home-tab action string into a HomeTabEvent, with NONE as the result for any string that
 * is not listed.
 */
package com.welmeto.xsq.model.enums;

public enum HomeTabEvent {

    EVENT_DT_ACTION_ACTIVITYS("ACTIVITYS"),
    EVENT_DT_ACTION_FWD_CALENDAR("FWD_Calendar"),
    EVENT_DT_ACTION_FWD_GRAB("FWD_Grab"),
    EVENT_DT_ACTION_FWD_SALE("FWD_Sale"),
    NONE("");

    public final String action;

    HomeTabEvent(String action) {
        this.action = action;
    }

    /**
     * Case-sensitive, so "FWD_calendar" does not match "FWD_Calendar" and gives NONE; null also
     * gives NONE.
     */
    public static HomeTabEvent obtainHomeTabEvent(String action) {
        for (HomeTabEvent index : HomeTabEvent.values()) {
            if (index.action.equals(action)) {
                return index;
            }
        }
        return NONE;
    }
}
