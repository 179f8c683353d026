/*
 * Callbacks for soft keyboard open and close events, and for sizing, showing, hiding and querying
 * an emotion panel.
 */
package com.welmeto.framework.utils.keyboard;

public interface OnKeyboardEventListener {

	void onSoftKeyboardOpened();

	void onSoftKeyboardClosed();

	void updateEmotionPanelHeight(int keyboardHeight);

	void showEmotionPanel();

	void hideEmotionPanel();

	boolean isEmotionPanelShowing();

}
