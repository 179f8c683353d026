/*
 * Read-only pair of link and mkId strings, with getters only.
 */
package com.welmeto.xsq.model;

public class ClubActivity {
    private String link;
    private String mkId;

    public String getLink() {
        return link;
    }

    public String getMkId() {
        return mkId;
    }
}
