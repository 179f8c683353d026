/*
 * Indexed data source for a wheel: lookup by position, count, and reverse index lookup.
 */
package com.welmeto.xsq.widget.pickerview.adapter;

public interface WheelAdapter<T> {

	T getItem(int index);

	int getItemsCount();

	int indexOf(T o);
}
