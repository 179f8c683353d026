/*
 * Maps seller type codes to constants that carry a display name and a logo drawable.
 */
package com.welmeto.xsq.model.enums;

import com.dalralor.androidxsq001.R;

/**
 * 卖家类型
 */

public enum EnumSellerTp {
    SELLER1("1", "官方直销",R.drawable.seller_ico1),
    SELLER2("2", "认证卖家",R.drawable.seller_ico2),
    /**
     * SELLER3 and NONE reuse the launcher icon from a separate R class rather than a seller icon.
     */
    SELLER3("3", "普通个人",com.welmeto.framework.R.drawable.ic_launcher),
    NONE("-1", "",com.welmeto.framework.R.drawable.ic_launcher),;
    public String type;
    public String name;
    public int logo;

    private EnumSellerTp(String str_type, String name, int logo) {
        this.type = str_type;
        this.name = name;
        this.logo = logo;
    }

    /**
     * Looks up a seller type by code; null or an unknown code gives NONE, whose name is empty.
     */
    public static EnumSellerTp obtainEnumSellerTp(String sellerTp) {
        for (EnumSellerTp unKnow : EnumSellerTp.values()) {
            if (unKnow.type.equals(sellerTp))
                return unKnow;
        }
        return NONE;
    }
}
