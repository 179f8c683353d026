/*
 * Translates visibility code strings into Android View visibility ints.
 */
package com.welmeto.xsq.model.enums;

import android.text.TextUtils;

/**
 * 自定义View的可见状态
 */
public enum EnumCustomViewVisibility {

    /**
     * The codes match the numeric values of the corresponding Android View constants.
     */
    VISIBLE("0"),INVISIBLE("4"),GONE("8");
    private String cd;

    public String getCd() {
        return cd;
    }

    private  EnumCustomViewVisibility(String cd){
        this.cd = cd;
    }

    /**
     *
     * @param cd 状态
     * @param dVisibility 默认
     */
    public static int getVisibility(String cd, int dVisibility) {
        // Starts from the caller's default, so an empty, null or unrecognised code returns the
        // default unchanged. For example, getVisibility("8", View.VISIBLE) returns View.GONE,
        // while getVisibility("3", View.VISIBLE) returns View.VISIBLE.
        int visibility = dVisibility;
        if (!TextUtils.isEmpty(cd)) {
            if (EnumCustomViewVisibility.VISIBLE.getCd().equals(cd)) {
                visibility = android.view.View.VISIBLE;
            } else if (EnumCustomViewVisibility.INVISIBLE.getCd().equals(cd)) {
                visibility = android.view.View.INVISIBLE;
            } else if (EnumCustomViewVisibility.GONE.getCd().equals(cd)) {
                visibility = android.view.View.GONE;
            }
        }
        return visibility;
    }
}
