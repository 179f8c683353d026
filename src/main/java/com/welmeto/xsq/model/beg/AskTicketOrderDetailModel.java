/*
 * Extends BuyerOrderModel with four string amounts for an asking-ticket order: total price,
 * retainage, postage and deposit. It adds only getter/setter pairs.
 */
package com.welmeto.xsq.model.beg;

import com.welmeto.xsq.model.BuyerOrderModel;

/**
 * 求票订单详情
 */
public class AskTicketOrderDetailModel extends BuyerOrderModel {
    /**订单总价*/
    private String orderTotalPrice;
    /**尾款*/
    private String retainage;
    /**运费*/
    private String postage;
    /**已付运费，保证金*/
    private String deposit;

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(String orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public String getRetainage() {
        return retainage;
    }

    public void setRetainage(String retainage) {
        this.retainage = retainage;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * Amounts are plain strings; this class neither sums them nor checks them against each other.
     */
    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
}
