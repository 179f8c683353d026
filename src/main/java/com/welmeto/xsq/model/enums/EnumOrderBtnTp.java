/*
 * Maps order button keys such as "btn3" to constants.
 */
package com.welmeto.xsq.model.enums;

import android.text.TextUtils;

public enum EnumOrderBtnTp {
    btn1("btn1"),
    btn2("btn2"),
    btn3("btn3"),
    btn4("btn4"),
    btn5("btn5"),
    btn6("btn6"),
    btn7("btn7"),
    btn8("btn8"),
    btn9("btn9"),
    NONE("");
    public String tp;

    private EnumOrderBtnTp(String tp) {
        this.tp = tp;
    }

    /**
     * Uses an exact, case-sensitive match through TextUtils.equals: "btn3" gives btn3, while
     * "BTN3", null or "" give NONE.
     */
    public static EnumOrderBtnTp obtainOrderBtnTp(String tp) {
        for (EnumOrderBtnTp unKnow : EnumOrderBtnTp.values()) {
            if (TextUtils.equals(unKnow.tp, tp))
                return unKnow;
        }
        return NONE;
    }
}
