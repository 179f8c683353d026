/*
 * Gson target for the sort JSON stored under "seller" and "other": a type string plus a list of
 * code and name entries.
 */
package com.dalralor.androidxsq001.model;

import java.util.ArrayList;

/**
 * 
 * @Title: EventSortModel
 * @Package com.dalralor.androidxsq001.model
 * @Description: 活动排序数据
 *
 */
public class EventSortModel {

    public String type;

    public ArrayList<SortItem> data;

    public class SortItem {

        public String code;
        public String name;
    }
}
