/*
 * Holds the cap as text, so parse it before comparing it with a price.
 */
package com.welmeto.xsq.model.seller;

/**
 * 卖票售价上限（getMaxPrice）。
 */
public class MaxPriceModel {
    private String maxPrice;

    public String getMaxPrice() {
        return maxPrice;
    }
}
