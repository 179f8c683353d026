/*
 * Turns a delivery-support string code into a constant: "1" gives TYPE_1, "0" gives TYPE_2, and
 * any other code gives NONE.
 */
package com.welmeto.xsq.model.enums;

public enum EnumTckDeliverySupport {

    TYPE_1("1", "支持"),
    TYPE_2("0", "不支持"),
    NONE("","未知");


    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    EnumTckDeliverySupport(String code,String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans values() in order; a null code never matches, because equals(null) is false, so it
     * falls through to NONE.
     */
    public static EnumTckDeliverySupport obtainCityType(String code) {
        for (EnumTckDeliverySupport type : EnumTckDeliverySupport.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return NONE;
    }
}
