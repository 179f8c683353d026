/*
 * Callback interface called when an input's content is cleared.
 */
package com.welmeto.xsq.widget.edit.editinterface;

public interface OnDelClickListener {
    /**
     * 内容清空时的监听回调
     */
    void onDelete();
}
