/*
 * Maps city-type code strings to enum constants.
 */
package com.welmeto.xsq.model.enums;

/**
 * 城市类型
 */
public enum CityType {
    TYPE1("0"),//热门城市
    OTHER("1"),//按首写字母排列
    NONE("-1");
    private final String type;

    private CityType(String type) {
        this.type = type;
    }

    /**
     * Calls equals on the stored code, so a null argument does not throw; like any unmatched code,
     * it returns NONE.
     */
    public static CityType obtainCityType(String type) {
        for (CityType unKnow : CityType.values()) {
            if (unKnow.type.equals(type))
                return unKnow;
        }
        return NONE;
    }
}
