/*
 * Serializable, read-only key and value strings, named k and v.
 */
package com.welmeto.xsq.model.base;

import java.io.Serializable;

public class KV implements Serializable {
    private String k;
    private String v;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }
}
