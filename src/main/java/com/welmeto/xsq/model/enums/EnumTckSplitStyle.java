/*
 * Turns a split-style code into a constant: "1", "2" and "3" give TYPE_1 to TYPE_3, and any other
 * code, or null, gives NONE.
 */
package com.welmeto.xsq.model.enums;

public enum EnumTckSplitStyle {

    TYPE_1("1", "可以分开卖"),
    TYPE_2("2","必须一起卖"),
    TYPE_3("3","不可剩单张"),
    NONE("","未知");


    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    EnumTckSplitStyle(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * equals is called on the constant's code, never on the argument, so a null code cannot throw
     * here.
     */
    public static EnumTckSplitStyle obtainCityType(String code) {
        for (EnumTckSplitStyle type : EnumTckSplitStyle.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return NONE;
    }
}
