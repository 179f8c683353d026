/*
 * Describes one navigation entry with a title, a type code and a resource id, which only the
 * three-argument constructor sets. The image URL and update time have no setters here.
 */
package com.welmeto.xsq.model.home;

import android.text.TextUtils;

public class HomeNavigationModel {
    private String title;
    private String typeCode;
    private int resId;
    private String imgUrl;
    private String lastUpdateTm;

    public HomeNavigationModel() {
    }

    public HomeNavigationModel(String title, String typeCode, int resId) {
        this.title = title;
        this.typeCode = typeCode;
        this.resId = resId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public int getResId() {
        return resId;
    }

    public String getLastUpdateTm() {
        // When the value is null or empty, fills it with the current time in whole seconds and
        // keeps it. For example, a clock reading of 12345678 ms stores "12345", and later calls
        // return that same value.
        if (TextUtils.isEmpty(lastUpdateTm)) {
            lastUpdateTm = String.valueOf(System.currentTimeMillis() / 1000);
        }
        return lastUpdateTm;
    }

}
