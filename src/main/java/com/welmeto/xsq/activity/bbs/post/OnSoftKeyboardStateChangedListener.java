package com.welmeto.xsq.activity.bbs.post;

/**
 * Reports when the soft keyboard is shown or hidden, with its height in dp.
 */
public interface OnSoftKeyboardStateChangedListener {
    /**
     *
     * @param shown 是否显示
     * @param heightDp 高度
     */
    void OnSoftKeyboardStateChanged(boolean shown, int heightDp);
}
