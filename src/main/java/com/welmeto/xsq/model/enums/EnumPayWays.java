/*
 * Maps payment type codes to constants that carry the drawable shown for each payment method.
 */
package com.welmeto.xsq.model.enums;

import android.text.TextUtils;

import com.dalralor.androidxsq001.R;

/**
 * 支付方式
 */

public enum EnumPayWays {
    WALLET("2",R.drawable.payment_xishiquwallet),//钱包
    ALIY("28", R.drawable.payment_zhifubao),//支付宝
    WECHAT("31",R.drawable.payment_weixin),//微信
    WING("36", R.drawable.icon_wingpay),//翼支付
    YINLIAN("42",R.drawable.payment_yinlian),//银联
    /**
     * NONE has resource id 0, which is not a valid drawable, so check for NONE before loading its
     * icon.
     */
    NONE("-1",0);//未知错误
    public String payType;
    public int resId;

    EnumPayWays(String payType, int resId){
        this.payType = payType;
        this.resId = resId;
    }

    /**
     * 根据支付类型获取枚举
     * @param type 支付类型
     * @return 枚举
     */
    public static EnumPayWays obtainEnumPayWays(String type) {
        // Scans in declaration order with TextUtils.equals: "31" gives WECHAT, and anything
        // unmatched, including null, gives NONE.
        for (EnumPayWays wallet : EnumPayWays.values()) {
            if (TextUtils.equals(wallet.payType, type))
                return wallet;
        }
        return NONE;
    }

}
