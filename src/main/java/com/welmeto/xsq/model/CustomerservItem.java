/*
 * Read-only pair of a name string and an int code.
 */
package com.welmeto.xsq.model;

public class CustomerservItem {
    private String name;
    private int code;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
