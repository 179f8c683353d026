/*
 * Maps message type codes to constants with display names. Three order sub-type strings are kept
 * alongside as plain constants.
 */
package com.welmeto.xsq.model.enums;

import android.text.TextUtils;

/**
 * 消息类型
 */
public enum EnumMsgTp {

    UNKNOWN("", ""),
    /**
     * TP_0 has an empty name, like UNKNOWN, so the name alone cannot tell them apart.
     */
    TP_0("0", ""), TP_1("1", "订单通知"), TP_2("2", "提现通知"), TP_3("3", "答疑回复"), TP_4("4", "优惠券通知"), TP_5("5", "文化卡通知"),
    TP_6("6", "演出提醒"), TP_7("7", "活动通知"), TP_8("8", "小西通知"), TP_9("9", "订阅通知");

    private String tp;
    private String name;

    /**
     * These are plain strings, not enum members, so getTp never returns them.
     */
    public static final String ORDER_TP1 = "1";//WAIT_PAY等待支付
    public static final String ORDER_TP2 = "2";//WAIT_RECEI等待收货
    public static final String ORDER_TP3 = "3";//ALLOCATION 配货中

    EnumMsgTp(String str_code, String name) {
        this.tp = str_code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTp() {
        return tp;
    }

    public static EnumMsgTp getTp(String type) {
        // Returns UNKNOWN at once for null or empty input. The loop would reach the same result,
        // since "" matches UNKNOWN and null matches nothing.
        if (type == null || type.length() == 0) {
            return UNKNOWN;
        }
        for (EnumMsgTp msgTp : EnumMsgTp.values()) {
            String tp = msgTp.getTp();
            if (TextUtils.equals(tp, type)) {
                return msgTp;
            }
        }
        return UNKNOWN;
    }
}
