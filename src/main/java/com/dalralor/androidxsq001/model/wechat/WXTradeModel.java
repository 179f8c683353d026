/*
 * Plain data holder for a trade's number, total amount and activity field, all kept as strings.
 */
package com.dalralor.androidxsq001.model.wechat;

public class WXTradeModel {
    /**
     * 贸易号
     */
    public String tradeNo;
    /**
     * 费用汇总
     */
    public String tradeTotalMoney;
    /**
     * 活动对应的APPID
     */
    public String actName;
}
