/*
 * Orders EventModel objects by the natural compareTo order of their date fields, as used for
 * sorting; an event with a null date makes compare throw.
 */
package com.dalralor.androidxsq001.model.compartor;

import com.dalralor.androidxsq001.model.EventModel;

import java.util.Comparator;

/**
 * 
 * @Title: EventCompartor
 * @Package com.dalralor.androidxsq001.model.compartor
 * @Description: 活动日期比较器
 *
 */
public class EventCompartor implements Comparator<EventModel> {

    @Override
    public int compare(EventModel lhs, EventModel rhs) {

        return lhs.date.compareTo(rhs.date);
    }
}
