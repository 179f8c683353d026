/*
 * A horizontal RecyclerView that snaps the item nearest the middle to the centre. It scales and
 * fades items by their distance from the centre, and reports the centred item when scrolling
 * stops. updateChildren runs after every layout and scroll to restyle the visible children.
 * dispatchSelected runs when the scroll state becomes idle and after setSelectPosition; it calls
 * listeners only when the centred child's adapter position differs from the last one. Scale and
 * alpha effects stay off until setCanScale or setCanAlpha turns them on.
 */
package com.welmeto.framework.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 画廊式横向列表：条目停在中间，离中间越远缩放/透明度越接近 baseScale/baseAlpha，
 * 停止滚动时通知中间条目被选中
 */
public class GalleryRecyclerView extends RecyclerView {

    private boolean mCanScale;
    private boolean mCanAlpha;
    private float mBaseScale = 1f;
    private float mBaseAlpha = 1f;
    /**
     * Stays NO_POSITION until a dispatch finds a child; the circle indicator reads it to choose
     * its initial dot.
     */
    private int mSelectedPosition = NO_POSITION;
    private final List<OnViewSelectedListener> mOnViewSelectedListeners = new ArrayList<>();
    private final LinearLayoutManager mLayoutManager;

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        new LinearSnapHelper().attachToRecyclerView(this);
        // The first and last items get side space so that they too can stop in the middle.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                int count = state.getItemCount();
                // Half of the free width beside the child: a 1080 px list with 600 px items gets
                // 240 px before the first item and after the last.
                int side = Math.max(0, (parent.getWidth() - getChildWidth(view)) / 2);
                // The count comes from the layout state rather than the adapter, so it matches the
                // pass being laid out.
                outRect.set(position == 0 ? side : 0, 0, position == count - 1 ? side : 0, 0);
            }
        });
    }

    private int getChildWidth(View view) {
        // A fixed layout width is used as is; MATCH_PARENT or WRAP_CONTENT (both negative) and 0
        // fall through to a measure pass.
        int width = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
        if (width <= 0) {
            // The child is measured at most as wide as the list, with unbounded height, just to
            // read its width, because offsets are asked for before the child is laid out.
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
        }
        return width;
    }

    public void setCanScale(boolean canScale) {
        mCanScale = canScale;
    }

    public void setCanAlpha(boolean canAlpha) {
        mCanAlpha = canAlpha;
    }

    public void setBaseScale(float baseScale) {
        mBaseScale = baseScale;
    }

    public void setBaseAlpha(float baseAlpha) {
        mBaseAlpha = baseAlpha;
    }

    public void addOnViewSelectedListener(OnViewSelectedListener listener) {
        mOnViewSelectedListeners.add(listener);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 把 position 条目移到中间并选中
     */
    public void setSelectPosition(final int position) {
        // scrollToPosition only brings the item on screen; the posted step runs after the
        // resulting layout and centres it.
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                View view = mLayoutManager.findViewByPosition(position);
                if (view != null) {
                    // A positive difference means the item sits right of centre, so scrolling by
                    // that amount moves it to the middle.
                    scrollBy(getViewCenter(view) - getWidth() / 2, 0);
                }
                updateChildren();
                // Selection is dispatched here directly because a programmatic scrollBy does not
                // report a change to the idle scroll state.
                dispatchSelected();
            }
        });
    }

    private int getViewCenter(View view) {
        return (view.getLeft() + view.getRight()) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateChildren();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateChildren();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            dispatchSelected();
        }
    }

    private void updateChildren() {
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Distance is measured in child widths and capped at 1. A 400 px child whose centre is
            // 100 px off gets 0.25, and with baseScale 0.8 its scale is 1 - 0.2*0.25 = 0.95.
            // Math.max(1, …) avoids dividing by zero for a zero-width child.
            float distance = Math.min(1f, Math.abs(getViewCenter(child) - center) / (float) Math.max(1, child.getWidth()));
            if (mCanScale) {
                float scale = 1f - (1f - mBaseScale) * distance;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            if (mCanAlpha) {
                // Alpha follows the same formula: baseAlpha 0.5 at distance 1 gives 0.5, and a
                // centred child stays at 1.
                child.setAlpha(1f - (1f - mBaseAlpha) * distance);
            }
        }
    }

    private void dispatchSelected() {
        int center = getWidth() / 2;
        View selected = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(getViewCenter(child) - center);
            // Strictly less, so when two children tie the earlier one wins.
            if (distance < best) {
                best = distance;
                selected = child;
            }
        }
        if (selected == null) {
            return;
        }
        int position = getChildAdapterPosition(selected);
        // A child being removed or not yet bound has NO_POSITION and is ignored; re-centring the
        // same item notifies nobody.
        if (position != NO_POSITION && position != mSelectedPosition) {
            mSelectedPosition = position;
            for (OnViewSelectedListener listener : mOnViewSelectedListeners) {
                listener.onSelected(selected, position);
            }
        }
    }

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }
}
