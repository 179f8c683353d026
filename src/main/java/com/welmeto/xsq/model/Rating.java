/*
 * Read-only trio of tag, rate and contrast, all kept as strings, rate included.
 */
package com.welmeto.xsq.model;

public class Rating {
    private String tag;
    private String rate;
    private String contrast;

    public String getTag() {
        return tag;
    }

    public String getRate() {
        return rate;
    }

    public String getContrast() {
        return contrast;
    }
}
