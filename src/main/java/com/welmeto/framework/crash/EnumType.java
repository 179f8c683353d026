/*
 * Log categories, each pairing a numeric code with a short name.
 */
package com.welmeto.framework.crash;

public enum EnumType {

    /**
     * 错误log
     */
    CRASH(100, "crash"),
    /**
     * 网络Error
     */
    NETERR(101, "neterr"),
    /**
     * 重要事件
     */
    EVENT(102, "event"),
    /**
     * 重要Error
     */
    ERROR(103, "error"),

    /**
     * no type
     */
    NONE(-1, "_");

    public final int type;

    public final String fName;

    EnumType(int type, String fName) {
        this.type = type;
        this.fName = fName;
    }

    /**
     * Linear search over values(), so an unknown code such as 999 gives NONE rather than null.
     */
    public static EnumType obtainEnumLogType(int type) {
        for (EnumType _t : EnumType.values()) {
            if (_t.type == type) return _t;
        }
        return NONE;
    }
}
