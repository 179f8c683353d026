/*
 * Serializable record of a String k, an Object v and four more strings, vColor, vFormat, vType and
 * orientation, each with a getter and setter that pass the value through.
 */
package com.welmeto.xsq.model.base;

import java.io.Serializable;

public class FlowParam implements Serializable {

    private String vColor;
    private String k;
    /**
     * Typed as Object, so any value can be stored; callers must check and cast what getV returns.
     */
    private Object v;
    private String vFormat;
    private String vType;
    private String orientation;

    public String getvColor() {
        return vColor;
    }

    public void setvColor(String vColor) {
        this.vColor = vColor;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public Object getV() {
        return v;
    }

    public void setV(Object v) {
        this.v = v;
    }

    public String getvFormat() {
        return vFormat;
    }

    public void setvFormat(String vFormat) {
        this.vFormat = vFormat;
    }

    public String getvType() {
        return vType;
    }

    public void setvType(String vType) {
        this.vType = vType;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
