package com.welmeto.xsq.widget.pickerview.listener;

/**
 * The callback interface used to indicate the wheel item selected.
 */
public interface OnItemSelectedListener {

	/**
	 * Receives only the position of the selected item; look the item up through the adapter if
	 * needed.
	 */
	void onItemSelected(int index);
}
