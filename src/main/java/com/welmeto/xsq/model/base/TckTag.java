/*
 * A tag name with its list of KV params; it is Serializable because OrderModel, which is
 * Serializable, holds a list of these.
 */
package com.welmeto.xsq.model.base;

import java.io.Serializable;
import java.util.List;

public class TckTag implements Serializable {
    private String tag;
    private List<KV> params;

    public String getTag() {
        return tag;
    }

    public List<KV> getParams() {
        return params;
    }
}
