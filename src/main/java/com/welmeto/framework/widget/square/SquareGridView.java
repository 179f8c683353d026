/*
 * Lays out its children as equal square cells, mNumColumns to a row, with the cell side taken from
 * the inner width split into mChildrenWidthInNumColumns shares minus fixed gaps. setAdapter builds
 * one center-cropped ImageView per item, lets the adapter load each image and forwards clicks back
 * to it. onMeasure and onLayout both size cells through getCellSize, so the two always agree on
 * the same formula. The setters clamp to at least 1 and request a new layout.
 */
package com.welmeto.framework.widget.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 正方形格子图片墙：每格宽 = 总宽 / childrenWidthInNumColumns（减去间隔），每行 numColumns 格
 */
public class SquareGridView extends ViewGroup {

    private int mNumColumns = 3;
    private int mChildrenWidthInNumColumns = 3;
    /**
     * Gap between cells in both directions, 4dp converted to pixels once at construction; it is
     * final, so it cannot change afterwards.
     */
    private final int mSpacing;

    public SquareGridView(Context context) {
        this(context, null);
    }

    public SquareGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSpacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /**
     * 每行放几格
     */
    public void setNumColumns(int numColumns) {
        mNumColumns = Math.max(1, numColumns);
        requestLayout();
    }

    /**
     * 格子宽度按总宽分成几份计算
     */
    public void setChildrenWidthInNumColumns(int childrenWidthInNumColumns) {
        mChildrenWidthInNumColumns = Math.max(1, childrenWidthInNumColumns);
        requestLayout();
    }

    public <T> void setAdapter(final SquareViewAdapter<T> adapter) {
        // Removing the old views first makes each call replace the grid instead of appending to
        // it.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The index and item are captured per iteration so each click reports the position and
            // item the view was built for.
            final int index = i;
            final T item = adapter.getItem(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(v, index, item);
                }
            });
            addView(imageView);
            adapter.setImageUrl(imageView, i, item);
        }
    }

    private int getCellSize(int width) {
        int content = width - getPaddingLeft() - getPaddingRight();
        // Example with density 2 (spacing 8px), no padding, width 330 and 3 shares: (330 - 8*2) /
        // 3 = 104. Padding wider than the view gives 0.
        return Math.max(0, (content - mSpacing * (mChildrenWidthInNumColumns - 1)) / mChildrenWidthInNumColumns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = getCellSize(width);
        int count = getChildCount();
        // Ceiling division: 7 children in 3 columns give 3 rows, and no children give 0.
        int rows = (count + mNumColumns - 1) / mNumColumns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // For 3 rows of 104 with 8px gaps this is 312 + 16 = 328; an empty grid measures to its
        // vertical padding only.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getCellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Child 4 with 3 columns sits in column 1 of row 1, so it starts 112px (104 + 8) from
            // the left padding and 112px below the top padding.
            int left = getPaddingLeft() + (i % mNumColumns) * (cell + mSpacing);
            int top = getPaddingTop() + (i / mNumColumns) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
