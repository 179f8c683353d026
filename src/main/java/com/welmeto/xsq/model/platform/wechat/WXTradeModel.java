/*
 * Public fields carrying a trade number, the total amount as text, an activity name and the
 * payment source.
 */
package com.welmeto.xsq.model.platform.wechat;

import com.welmeto.xsq.utils.pay.EnumPayFrom;

public class WXTradeModel {

    public String tradeNo;
    public String tradeTotalMoney;

    public String actName;

    public EnumPayFrom payFrom;
}
