/*
 * Read-only holder of one url string.
 */
package com.welmeto.xsq.model;

public class PicCodeModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
