/*
 * Gives a WheelView indexed access to an ArrayList. The list is held by reference, so later
 * changes to it show on the wheel's next draw.
 */
package com.welmeto.xsq.widget.pickerview.adapter;

import java.util.ArrayList;

/**
 * Wheel adapter over a list. length is the expected item text length.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    public static final int DEFAULT_LENGTH = 4;
    private ArrayList<T> items;
    private int length;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        // An out-of-range index gives an empty string, so the wheel draws a blank row instead of
        // failing.
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        // Matches with equals and returns -1 when the item is absent.
        return items.indexOf(o);
    }
}
