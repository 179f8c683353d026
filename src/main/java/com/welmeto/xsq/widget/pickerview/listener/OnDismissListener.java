package com.welmeto.xsq.widget.pickerview.listener;

/**
 * The callback interface used to indicate the popupwindow is dismiss.
 */
public interface OnDismissListener {

	/**
	 * The argument is untyped, so a receiver must know what the dismissing side passes before
	 * casting it.
	 */
	void onDismiss(Object o);
}
