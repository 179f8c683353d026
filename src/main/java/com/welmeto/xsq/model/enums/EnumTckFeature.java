/*
 * Turns a ticket-feature code string such as "isTckPupil" into its constant, returning NONE for
 * any code that is not listed.
 */
package com.welmeto.xsq.model.enums;

public enum EnumTckFeature {

    IS_TCK_NORMAL("isTckNormal","普通票"),
    IS_TCK_PUPIL("isTckPupil","学生票"),
    IS_TIC_CHILD("isTicChild","儿童票"),
    NONE("","未知");


    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    EnumTckFeature(String code,String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Comparison is exact and case-sensitive, so "istckpupil" gives NONE; null also gives NONE,
     * and "" matches NONE's own empty code.
     */
    public static EnumTckFeature obtainCityType(String code) {
        for (EnumTckFeature type : EnumTckFeature.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return NONE;
    }
}
