/*
 * Maps the string type codes of footmark records to enum constants and to drawable icons.
 * getTypeEnum scans values() for an exact code match and falls back to NONE. getItemTypeLogoRes
 * tests the code against each constant's code in turn and returns the matching icon, using the
 * none icon as the default.
 */
package com.welmeto.community.enums;

import android.text.TextUtils;

import com.dalralor.androidxsq001.R;

public enum EnumFootMarkType {

    FOLLOW_SHOW("2"),
    JOIN_SHOW("3"),
    POST("4"),
    NON_DAILY_DIARY("5"),
    ACTIVITY("6"),
    SHOW_COMMENT("7"),
    NONE("0");
    private String code;

    EnumFootMarkType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * TextUtils.equals treats null as a normal value, so a null code matches no constant and gives
     * NONE. For example, "4" returns POST and "9" returns NONE.
     */
    public static EnumFootMarkType getTypeEnum(String code) {
        EnumFootMarkType[] enums = EnumFootMarkType.values();
        for (EnumFootMarkType enum1 : enums) {
            if (TextUtils.equals(code, enum1.getCode())) {
                return enum1;
            }
        }
        return NONE;
    }

    /**
     * Codes with no branch here, such as ACTIVITY's "6", "0", null or any unknown string, all get
     * the none icon.
     */
    public static int getItemTypeLogoRes(String code) {
        int currentTypeRes;
        if (TextUtils.equals(code, FOLLOW_SHOW.getCode())) {
            currentTypeRes = R.drawable.icon_comm_follow_show_footmark;
        } else if (TextUtils.equals(code, JOIN_SHOW.getCode())) {
            currentTypeRes = R.drawable.icon_comm_join_show_footmark;
        } else if (TextUtils.equals(code, POST.getCode())) {
            currentTypeRes = R.drawable.icon_comm_post_footmark;
        } else if (TextUtils.equals(code, NON_DAILY_DIARY.getCode())) {
            currentTypeRes = R.drawable.icon_comm_non_daily_diary_footmark;
        } else if (TextUtils.equals(code, SHOW_COMMENT.getCode())) {
            currentTypeRes = R.drawable.icon_comm_show_comment_footmark;
        } else {
            currentTypeRes = R.drawable.icon_comm_none_footmark;
        }
        return currentTypeRes;
    }
}
