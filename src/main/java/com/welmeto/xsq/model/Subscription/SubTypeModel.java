/*
 * Read-only pair of a msg string and an int named values.
 */
package com.welmeto.xsq.model.Subscription;

public class SubTypeModel {
    private String msg;
    private int values;

    public String getMsg() {
        return msg;
    }

    public int getValues() {
        return values;
    }
}
