/*
 * Serializable holder for a single string, isSub, read and written through a plain getter and
 * setter.
 */
package com.welmeto.xsq.model.Subscription;

import java.io.Serializable;

public class IsSubModel implements Serializable {
    private String isSub;

    public String getIsSub() {
        return isSub;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }
}
