/*
 * Maps card type codes to constants that also carry a display name.
 */
package com.welmeto.xsq.model.enums;

/**
 * 卡片类型
 */
public enum EnumCard {
    COUPON("2", "优惠券"),//优惠券
    CULTURAL_CARD("1", "文化卡"),//文化卡
    NONE("-1", "未知类型");
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    private EnumCard(String str_code, String name) {
        code = str_code;
        this.name = name;
    }

    /**
     * Looks up an EnumCard by code: "2" gives COUPON, "1" gives CULTURAL_CARD, and null or any
     * other code gives NONE.
     */
    public static EnumCard obtainCityType(String code) {
        for (EnumCard unKnow : EnumCard.values()) {
            if (unKnow.code.equals(code))
                return unKnow;
        }
        return NONE;
    }
}
