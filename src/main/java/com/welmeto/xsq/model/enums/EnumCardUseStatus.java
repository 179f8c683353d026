/*
 * Maps card use-status codes to constants with display names.
 */
package com.welmeto.xsq.model.enums;

public enum EnumCardUseStatus {
    status_0("0", "未使用"),
    /**
     * Codes "1" and "2" are separate constants with the same display name, so compare constants,
     * not names, to tell them apart.
     */
    status_1("1", "已使用"),
    status_2("2", "已使用"),
    status_3("3", "已锁定"),
    status_4("4", "已过期"),
    NONE("-1", "未知状态");
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    private EnumCardUseStatus(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans the constants in order by code; null or an unlisted code returns NONE.
     */
    public static EnumCardUseStatus obtainCityType(String code) {
        for (EnumCardUseStatus unKnow : EnumCardUseStatus.values()) {
            if (unKnow.code.equals(code))
                return unKnow;
        }
        return NONE;
    }
}
