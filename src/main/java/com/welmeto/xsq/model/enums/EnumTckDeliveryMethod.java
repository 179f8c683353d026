/*
 * Maps delivery method codes to constants with display names.
 */
package com.welmeto.xsq.model.enums;

/**
 * 配送方式
 */
public enum EnumTckDeliveryMethod {
    TYPE_1("0","快递配送"),//快递配送
    TYPE_2("2","现场派票"),//现场派票
    NONE("","未知");//未知
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    private EnumTckDeliveryMethod(String str_code, String name) {
        code = str_code;
        this.name = name;
    }

    /**
     * Matches "0" to TYPE_1 and "2" to TYPE_2. NONE has the empty code, so "" matches it directly,
     * while null or any other code falls back to NONE.
     */
    public static EnumTckDeliveryMethod obtainCityType(String code) {
        for (EnumTckDeliveryMethod unKnow : EnumTckDeliveryMethod.values()) {
            if (unKnow.code.equals(code))
                return unKnow;
        }
        return NONE;
    }
}
