/*
 * Maps delivery-mode codes to constants, either from a code string or from whether an address has
 * text.
 */
package com.welmeto.xsq.model.enums;

import android.text.TextUtils;

import com.welmeto.xsq.model.base.Address;

public enum EnumAddressMode {
    MODE_EXPRESS("0"),
    MODE_E_TICKET("3"),
    MODE_FACE_TO_FACE("2"),
    NONE("");
    public String modeCd;// 区域选择模式

    private EnumAddressMode(String modeCd) {
        this.modeCd = modeCd;
    }

    /**
     * No constant holds null, so a null argument returns NONE through the fallback, while an empty
     * string matches NONE's code directly.
     */
    public static EnumAddressMode obtainAddressMode(String modeCd) {
        for (EnumAddressMode unKnow : EnumAddressMode.values()) {
            if (TextUtils.equals(unKnow.modeCd, modeCd))
                return unKnow;
        }
        return NONE;
    }

    /**
     * Checks only whether getAddress is empty: null or "" gives MODE_FACE_TO_FACE and anything
     * else gives MODE_EXPRESS. MODE_E_TICKET is never returned here, and the address itself must
     * be non-null.
     */
    public static EnumAddressMode obtainAddressMode(Address address) {
        if (TextUtils.isEmpty(address.getAddress())) {
            return MODE_FACE_TO_FACE;
        } else {
            return MODE_EXPRESS;
        }
    }
}
