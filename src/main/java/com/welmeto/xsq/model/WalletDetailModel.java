/*
 * Plain record of one wallet entry: its time, type name and money amount, each a string stored and
 * returned as is with no parsing; the class is not marked Serializable.
 */
package com.welmeto.xsq.model;

public class WalletDetailModel {

    private String dealTime;
    private String dealTypeName;
    private String dealMoney;

    public String getDealMoney() {
        return dealMoney;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }

    public String getDealTypeName() {
        return dealTypeName;
    }

    public void setDealTypeName(String dealTypeName) {
        this.dealTypeName = dealTypeName;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }
}
