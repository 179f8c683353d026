/*
 * Detects the soft keyboard by measuring how far the window's visible frame stops short of the
 * root view's bottom, and can hide the keyboard or set the window's soft-input mode. Each
 * detectKeyboard call adds its own global-layout listener, with its own open flag and last height,
 * so repeated calls produce independent listeners. The threshold is given in dp and converted
 * through Utils, whose density stays 1 until Utils.init has run.
 */
package com.welmeto.framework.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers for screens that swap the keyboard with their own panel.
 */
public class InputMethodUtils {

    /**
     * A gap below the visible frame larger than this is taken to be the keyboard, smaller ones
     * are the navigation bar.
     */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    /**
     * Watches the activity's window: when the keyboard shows, listener gets onSoftKeyboardOpened
     * and, if its height changed, updateEmotionPanelHeight(height); when it hides,
     * onSoftKeyboardClosed.
     */
    public static void detectKeyboard(Activity activity, final OnKeyboardEventListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Per-listener state: isOpened keeps open and close callbacks from repeating across
            // layouts, and lastHeight makes the height callback fire only when the height changes.
            private boolean isOpened = false;
            private int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // Example: a 1920 px root with a visible frame ending at 1100 px gives 820 px. At
                // density 3 the threshold is 300 px, so this counts as the keyboard, while a 144
                // px navigation bar gap does not.
                int keyboardHeight = decorView.getRootView().getHeight() - r.bottom;
                if (keyboardHeight > Utils.dp2px(MIN_KEYBOARD_HEIGHT_DP)) {
                    // The height is reported before onSoftKeyboardOpened, so the listener already
                    // has the panel height when it handles the open event.
                    if (keyboardHeight != lastHeight) {
                        lastHeight = keyboardHeight;
                        listener.updateEmotionPanelHeight(keyboardHeight);
                    }
                    if (!isOpened) {
                        isOpened = true;
                        listener.onSoftKeyboardOpened();
                    }
                } else if (isOpened) {
                    isOpened = false;
                    listener.onSoftKeyboardClosed();
                }
            }
        });
    }

    /**
     * Sets how the window reacts to the keyboard (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_*).
     */
    public static void updateSoftInputMethod(Activity activity, int softInputMode) {
        activity.getWindow().setSoftInputMode(softInputMode);
    }

    /**
     * Hides the keyboard of view's window; a null view does nothing.
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token of view is used, so any view attached to that window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
