/*
 * Maps push notification type codes to constants with display names.
 */
package com.welmeto.xsq.model.enums;

import android.text.TextUtils;

public enum  EnumPushTp {
    UNKNOWN("", ""),
    TP_0("0", ""),
    TP_6("6", "演出提醒"),
    TP_7("7", "活动通知"),
    TP_8("8", "小西通知"),
    TP_9("9", "订阅通知"),
    TP_301("301", "卖家接单"),
    /**
     * Codes 301 and 302 share a display name, as do 501 and 502, so distinct codes can show the
     * same text.
     */
    TP_302("302", "卖家接单"),
    TP_303("303", "订单取消成功"),
    TP_501("501", "求票超时"),
    TP_502("502", "求票超时")
    ;

    private String tp;
    private String name;

    EnumPushTp(String str_tp, String str_name) {
        this.tp = str_tp;
        this.name = str_name;
    }

    public String getName() {
        return name;
    }

    public String getTp() {
        return tp;
    }

    public static EnumPushTp getTp(String type) {
        // Null or empty input returns UNKNOWN before the scan. Otherwise the first exact code
        // match wins, and a code with no constant, such as "1", also gives UNKNOWN.
        if (TextUtils.isEmpty(type)) {
            return UNKNOWN;
        }
        for (EnumPushTp msgTp : EnumPushTp.values()) {
            String tp = msgTp.getTp();
            if (TextUtils.equals(tp, type)) {
                return msgTp;
            }
        }
        return UNKNOWN;
    }
}
