/*
 * Read-only title and content pair of strings.
 */
package com.welmeto.xsq.model;

public class XishiquDesc {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
