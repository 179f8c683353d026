/*
 * Declares an order status enum with no constants, so it has no values.
 */
package com.welmeto.xsq.model.enums;

public enum EnumOrderStatus {
}
