/*
 * A title and URL pair for an activity link; both fields are read-only and null when unset.
 */
package com.welmeto.xsq.model.beg;

public class AskActivityModel {
    private String activityTitle;
    private String activityUrl;

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
