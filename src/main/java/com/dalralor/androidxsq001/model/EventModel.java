/*
 * Holds an event with just its date string.
 */
package com.dalralor.androidxsq001.model;

/**
 * 
 * @Title: EventModel
 * @Package com.dalralor.androidxsq001.model
 * @Description: 活动（EventCompartor按日期排序）
 *
 */
public class EventModel {

    public String date;
}
