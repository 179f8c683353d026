/*
 * Outer NestedScrollView of the circle screen that adds one query, isScrolledToBottom, for its
 * tabs.
 */
package com.welmeto.community.ui.community;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 圈子页的外层滚动视图：头部、标签栏和两个标签页都在里面。标签页拿它判断是否滚到了底部。
 */
public class CommunityScrollView extends NestedScrollView {

    public CommunityScrollView(Context context) {
        super(context);
    }

    public CommunityScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when no further downward scroll is possible, which also holds when the content is
     * shorter than the view.
     */
    public boolean isScrolledToBottom() {
        return !canScrollVertically(1);
    }
}
