/*
 * Lays out every adapter item in rows from left to right, wraps when a row is full, and scrolls
 * vertically by shifting all children. onLayoutChildren places the views and measures the total
 * content height. scrollVerticallyBy uses that height together with mScrollOffset, the distance
 * scrolled from the top. Both methods keep the offset within 0 to content height minus view
 * height.
 */
package com.welmeto.framework.layoutmanager.flow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局管理器：条目从左到右排列，一行放不下时换行，可上下拖动
 */
public class FlowDragLayoutManager extends RecyclerView.LayoutManager {

    private int mScrollOffset;
    private int mContentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every child is created and laid out, including those off screen, and nothing is recycled
        // while scrolling.
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            // Wraps only when the row already holds something, so an item wider than the row gets
            // a row of its own instead of leaving an empty row before it.
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            // Each view is placed minus the current offset so that a relayout keeps the scroll
            // position.
            layoutDecorated(view, left, top - mScrollOffset, left + width, top + height - mScrollOffset);
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
        mContentHeight = top + rowHeight + getPaddingBottom();
        // Keeps the offset valid after the content shrinks: with offset 300, content 900 and view
        // 800, the clamped offset is 100 and the children move down by 200.
        int clampedOffset = Math.max(0, Math.min(mScrollOffset, mContentHeight - getHeight()));
        offsetChildrenVertical(mScrollOffset - clampedOffset);
        mScrollOffset = clampedOffset;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mContentHeight - getHeight());
        // Clamps dy so the offset stays in 0..max: with offset 50, max 100 and dy 80, 50 is
        // consumed, and the shortfall tells RecyclerView it reached the edge.
        int consumed = Math.max(-mScrollOffset, Math.min(dy, max - mScrollOffset));
        mScrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
