/*
 * Maps message group ids to constants that carry the drawable resource for each group's icon.
 */
package com.welmeto.xsq.model.enums;

import com.dalralor.androidxsq001.R;

/**
 * 消息组ID
 */
public enum EnumMsgGroup {
    Group_0("0", R.drawable.message_wala),//挖啦力
    Group_1("1", R.drawable.message_order),//订单通知
    Group_2("2", R.drawable.message_money),//提现通知
    Group_3("3", R.drawable.message_reply),//答疑回复
    /**
     * NONE uses the empty code, so obtainCityType("") returns NONE through a direct match rather
     * than through the fallback.
     */
    NONE("", R.drawable.icon_logo);//未知
    private int logoResId;
    private String code;

    public int getLogoResId() {
        return logoResId;
    }

    public String getCode() {
        return code;
    }

    private EnumMsgGroup(String str_code, int logoResId) {
        code = str_code;
        this.logoResId = logoResId;
    }

    /**
     * Looks up a group by code. Because equals is called on the stored code, a null argument
     * returns NONE, and any unlisted code also gets NONE with its icon.
     */
    public static EnumMsgGroup obtainCityType(String code) {
        for (EnumMsgGroup unKnow : EnumMsgGroup.values()) {
            if (unKnow.code.equals(code))
                return unKnow;
        }
        return NONE;
    }
}
