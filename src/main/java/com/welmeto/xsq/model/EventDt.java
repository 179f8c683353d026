/*
 * Read-only pair of action and actionCode strings, with getters only.
 */
package com.welmeto.xsq.model;

public class EventDt {
    private String action;
    private String actionCode;

    public String getAction() {
        return action;
    }

    public String getActionCode() {
        return actionCode;
    }
}
