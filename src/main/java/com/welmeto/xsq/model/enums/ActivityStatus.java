/*
 * Maps status code strings to activity states.
 */
package com.welmeto.xsq.model.enums;

/**
 * 活动状态
 */
public enum ActivityStatus {
    SELL("1"),//在售
    SOLD_OUT("2"),//售罄
    RESERVATION("3"),//预约
    NONE("-1");
    private final String status;

    private ActivityStatus(String status) {
        this.status = status;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument. Null, or an unknown code such as "5", falls through to NONE.
     */
    public static ActivityStatus obtainActivityStatus(String status) {
        for (ActivityStatus unKnow : ActivityStatus.values()) {
            if (unKnow.status.equals(status))
                return unKnow;
        }
        return NONE;
    }
}
