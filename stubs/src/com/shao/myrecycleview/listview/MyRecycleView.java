// Stand-in for the list library com.shao.myrecycleview (not on Maven Central):
// com.shao.myrecycleview.listview.MyRecycleView, a RecyclerView with shortcuts for a horizontal
// grid and for scrolling to a row. The stand-in has no load-more row; canNotLoad records that
// none is wanted.
package com.shao.myrecycleview.listview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecycleView extends RecyclerView {
    private boolean canLoad = true;

    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void canNotLoad() {
        canLoad = false;
    }

    /** Lays the rows out as a grid scrolling sideways, spanCount rows high. */
    public void setAdapterGridViewHorizontal(int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.HORIZONTAL, false));
    }

    public void setScrollPostion(int position) {
        scrollToPosition(position);
    }
}
