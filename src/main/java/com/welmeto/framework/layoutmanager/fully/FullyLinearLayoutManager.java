/*
 * LinearLayoutManager that adds only a constructor taking a context; all measuring and layout are
 * inherited unchanged.
 */
package com.welmeto.framework.layoutmanager.fully;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 完全展开的线性布局管理器：RecyclerView 高度为 wrap_content 时量出全部条目
 * （放在 ScrollView 里使用；support 库的自动测量负责量出全部条目）
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
