/*
 * Turns a numeric type string such as "4" into a ModuleType; any code that is not listed maps to
 * NONE.
 */
package com.welmeto.xsq.model.enums;

public enum ModuleType {


    HotActivity("4"),
    NewProducts("5"),
    LastTck("2"),
    ScarceTck("1"),
    DiscountTck("3"),
    NONE("-1");

    public final String type;

    ModuleType(String type) {
        this.type = type;
    }


    /**
     * Compares strings, not numbers, so "04" gives NONE rather than HotActivity.
     */
    public static ModuleType obtainModuleType(String type) {
        for (ModuleType moduleType : ModuleType.values()) {
            if (moduleType.type.equals(type)) {
                return moduleType;
            }
        }
        return NONE;
    }
}
