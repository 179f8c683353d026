/*
 * Each method parses both strings into BigDecimal, applies one operation and returns
 * toPlainString, so results never use exponent form. Text that is not a number throws
 * NumberFormatException.
 */
package com.welmeto.framework.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on amounts given as strings; results are plain strings.
 */
public class BigDecimalUtils {

    public static String add(String v1, String v2) {
        // The sum keeps the larger scale: "1.10" plus "2.2" gives "3.30".
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).toPlainString();
    }

    public static String mul(String v1, String v2) {
        // The scales add up: "1.5" times "2.0" gives "3.00".
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    /**
     * v1 / v2 rounded half up to scale decimals.
     *
     * @throws IllegalAccessException when scale is negative
     */
    public static String div(String v1, String v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        // "2" divided by "3" at scale 2 gives "0.67"; a zero divisor throws ArithmeticException.
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * -1, 0 or 1 as v1 is less than, equal to (whatever the scale, "1.0" equals "1") or greater
     * than v2.
     */
    public static int compareTo(String v1, String v2) {
        return new BigDecimal(v1).compareTo(new BigDecimal(v2));
    }
}
