/*
 * Maps button function keys to seller order actions.
 */
package com.welmeto.xsq.model.enums;

/**
 * 卖家订单按钮状态控制
 */
public enum EnumSellerOdBtnStatus {
    SHIPMENTS("func1"),
    LOOKUP_LOGISTICS("func3"),
    APPEAL("func2"),
    NONE("-1");
    public String status;

    private EnumSellerOdBtnStatus(String status) {
        this.status = status;
    }

    /**
     * Codes are not in declaration order: "func2" gives APPEAL and "func3" gives LOOKUP_LOGISTICS.
     * Null or any other code gives NONE.
     */
    public static EnumSellerOdBtnStatus obtainEnumSellerOdBtnStatus(String status) {
        for (EnumSellerOdBtnStatus unKnow : EnumSellerOdBtnStatus.values()) {
            if (unKnow.status.equals(status))
                return unKnow;
        }
        return NONE;
    }
}
