/*
 * Declares a public class with no fields or methods of its own.
 */
package com.welmeto.xsq.utils;

public class WingPayUtil {
}
