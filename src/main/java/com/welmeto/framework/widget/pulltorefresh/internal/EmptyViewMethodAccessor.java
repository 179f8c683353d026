package com.welmeto.framework.widget.pulltorefresh.internal;

import android.view.View;

/**
 * 用于方法接入的空视图的回调。
 */
public interface EmptyViewMethodAccessor {

    /**
     * 设置空视图。
     */
    void setEmptyView(View emptyView);

    /**
     * 直接调用父类的方法设置空视图。
     *
     * @see android.widget.AdapterView#setEmptyView(android.view.View)
     */
    void setEmptyViewInternal(View emptyView);

}
