/*
 * Read-only section id and name pair, both strings.
 */
package com.welmeto.xsq.model;

public class VenusSection {
    private String vsId;
    private String vsName;

    public String getVsId() {
        return vsId;
    }

    public String getVsName() {
        return vsName;
    }
}
