/*
 * Turns a seat-type code into a constant: "0" gives TYPE_0, "1" gives TYPE_1, "2" gives TYPE_2,
 * and any other code gives NONE.
 */
package com.welmeto.xsq.model.enums;

public enum EnumTckSeatType {

    TYPE_0("0", "连座"),
    TYPE_1("1","不连座"),
    TYPE_2("2","无座"),
    NONE("","未知");


    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    EnumTckSeatType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans values() linearly; null or unknown input, such as "3", returns NONE rather than
     * throwing.
     */
    public static EnumTckSeatType obtainCityType(String code) {
        for (EnumTckSeatType type : EnumTckSeatType.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return NONE;
    }
}
