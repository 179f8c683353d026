/*
 * Adds a fixed pixel gap, converted once from dp, in front of every RecyclerView item except the
 * first. The gap goes on the left for a horizontal layout and on top otherwise.
 */
package com.welmeto.xsq.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmeto.framework.utils.DimenUtils;

/**
 * Leaves a gap of the given dp between neighbouring items (none before the first).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(Context context, int spaceDp) {
        this.space = DimenUtils.dip2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap; so does -1 (no adapter position), which getChildAdapterPosition
        // returns for a view it cannot place.
        if (parent.getChildAdapterPosition(view) <= 0) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // With no layout manager the gap goes on top, the same as for a vertical list.
        if (lm != null && lm.canScrollHorizontally()) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
