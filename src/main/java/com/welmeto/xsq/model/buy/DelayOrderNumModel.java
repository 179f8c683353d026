/*
 * Holds one int count that can only be read; it stays 0 unless something assigns the field.
 */
package com.welmeto.xsq.model.buy;

public class DelayOrderNumModel {
    private int count;

    public int getCount() {
        return count;
    }
}
