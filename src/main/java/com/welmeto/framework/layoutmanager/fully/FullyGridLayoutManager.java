/*
 * GridLayoutManager that adds only a constructor passing the context and span count; all measuring
 * and layout are inherited unchanged.
 */
package com.welmeto.framework.layoutmanager.fully;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 完全展开的网格布局管理器：RecyclerView 高度为 wrap_content 时量出全部条目
 * （放在 ScrollView 里使用；support 库的自动测量负责量出全部条目）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
