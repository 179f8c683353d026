/*
 * Holds the after-sale request fields of an order detail in a nested data class: time, reason,
 * explanation and proof image URLs.
 */
package com.dalralor.androidxsq001.model;

import java.util.List;

/**
 * 
 * @Title: OrderDetailModel
 * @Package com.dalralor.androidxsq001.model
 * @Description: 订单详情（售后申请部分，AftermarketView显示）
 *
 */
public class OrderDetailModel {

    public static class Customerserv {

        public String faqTime;//申请时间
        public String faqTypeName;//申请原因
        public String faqContent;//原因说明
        public List<String> faqImgUrl;//凭证照片
    }
}
