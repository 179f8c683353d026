/*
 * Contract for a helper that lays out rows of views for FlowDragLayoutManager, in normal or
 * reverse order, and recycles views that are no longer visible.
 */
package com.welmeto.framework.layoutmanager.flow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public interface ILayoutHelper {
    void layoutReverse(RecyclerView.Recycler recycler, RecyclerView.State state, FlowDragLayoutManager flowDragLayoutManager);

    void willCalculateUnVisibleViews();

    void recycleUnvisibleViews(RecyclerView.Recycler recycler, RecyclerView.State state, FlowDragLayoutManager flowDragLayoutManager);

    void layoutARow(List<View> unVisibleViews, RecyclerView.Recycler recycler, FlowDragLayoutManager flowDragLayoutManager, boolean reverse);
}
