/*
 * Three read-only strings, k, v and color, each null until filled; nothing here checks their
 * format.
 */
package com.welmeto.xsq.model.beg;

public class InfoModle {
    private String k;
    private String v;
    private String color;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }

    public String getColor() {
        return color;
    }
}
