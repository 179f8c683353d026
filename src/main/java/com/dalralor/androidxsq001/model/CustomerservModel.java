/*
 * Gson target for the customer-service JSON stored under "customerserv": a type string plus a list
 * of code and name pairs.
 */
package com.dalralor.androidxsq001.model;

import java.util.ArrayList;

/**
 * 
 * @Title: CustomerservModel
 * @Package com.dalralor.androidxsq001.model
 * @Description: 客服订单类别
 *
 */
public class CustomerservModel {

    public String type;

    public ArrayList<CustomerservItem> data;

    public class CustomerservItem {

        public String code;
        public String name;
    }
}
