/*
 * Serializable pair of titles plus a flag; isHas reports true only when the stored string is
 * exactly "1", so null or any other value gives false.
 */
package com.welmeto.xsq.activity.buy.member;

import android.text.TextUtils;

import java.io.Serializable;

public class OrderDelayModel implements Serializable {
    private String title1;
    private String title2;
    private String isHas;

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }


    public boolean isHas() {
        return TextUtils.equals("1",isHas);
    }
}
