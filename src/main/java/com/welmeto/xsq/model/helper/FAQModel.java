/*
 * Pairs a type string with its list of KV entries; nothing here limits type to the four listed
 * values.
 */
package com.welmeto.xsq.model.helper;

import com.welmeto.xsq.model.base.KV;
import java.util.List;

/**
 * One FAQ group per ticket type (isTckElectronic, isTckLast, isNormal, isPass).
 */
public class FAQModel {
    private String type;
    private List<KV> data;

    public String getType() {
        return type;
    }

    public List<KV> getData() {
        return data;
    }
}
