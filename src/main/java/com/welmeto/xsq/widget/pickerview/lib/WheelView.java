/*
 * Draws an adapter's items as a vertical wheel and tracks its position as a single pixel offset. A
 * drag shifts the offset directly, and a fling runs a Scroller whose per-frame changes
 * computeScroll applies. When motion stops, settle rounds the offset to the nearest item, stores
 * it as the selection and notifies the listener. setCurrentItem and setAdapter move the wheel
 * without notifying anyone, and cyclic wheels wrap indexes modulo the count while others clamp
 * them.
 */
package com.welmeto.xsq.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.welmeto.xsq.widget.pickerview.adapter.WheelAdapter;
import com.welmeto.xsq.widget.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel: the item under the centre line is the current one. Dragging or flinging moves
 * the wheel, which then settles on the nearest item and reports it. Items are drawn with
 * toString(), the centre one followed by the label.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final int COLOR_OUT = 0xffa8a8a8;
    private static final int COLOR_CENTER = 0xff2a2a2a;
    private static final int COLOR_DIVIDER = 0xffd5d5d5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isLoop = true;
    private String label;
    private int textSize;
    private float itemHeight;
    /** Scroll offset in pixels; the current item is round(offset / itemHeight). */
    private float offset;
    /**
     * clamp keeps this a valid index, or 0 when there are no items.
     */
    private int selectedItem;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private final Rect bounds = new Rect();
    private Scroller scroller;
    private android.view.VelocityTracker velocityTracker;
    private float lastY;
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // The 16sp default also sets itemHeight, so the offset arithmetic works before a caller
        // sets any size.
        setTextSize(16);
        paintOuter.setColor(COLOR_OUT);
        paintCenter.setColor(COLOR_CENTER);
        paintDivider.setColor(COLOR_DIVIDER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Size in sp.
     */
    public final void setTextSize(float size) {
        if (size > 0.0F) {
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getContext().getResources().getDisplayMetrics());
            paintOuter.setTextSize(textSize);
            paintCenter.setTextSize(textSize);
            itemHeight = textSize * 2.2f;
            // The offset is rebuilt from the selected index so the same item stays centred at the
            // new row height.
            offset = selectedItem * itemHeight;
            requestLayout();
            invalidate();
        }
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        setCurrentItem(getCurrentItem());
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Every new adapter resets the wheel to item 0, so callers must set a position after
        // setting the adapter.
        setCurrentItem(0);
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        // Stopping the scroller first keeps a running fling from overwriting the new offset.
        selectedItem = clamp(currentItem);
        offset = selectedItem * itemHeight;
        invalidate();
    }

    public final int getCurrentItem() {
        return selectedItem;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * The index before the given one; on a cyclic wheel index 0 goes to the last item.
     */
    public int getUpIndex(int index) {
        int count = getCount();
        if (count == 0) return 0;
        if (index - 1 < 0) return isLoop ? count - 1 : 0;
        return index - 1;
    }

    /**
     * The index after the given one; on a cyclic wheel the last item goes to 0.
     */
    public int getNextIndex(int index) {
        int count = getCount();
        if (count == 0) return 0;
        if (index + 1 >= count) return isLoop ? 0 : count - 1;
        return index + 1;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = getCount();
        if (count == 0) return 0;
        // Negative indexes wrap too: index -1 with 5 items becomes 4, while a non-cyclic wheel
        // clamps it to 0.
        if (isLoop) return ((index % count) + count) % count;
        return Math.max(0, Math.min(index, count - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, paintDivider);
        canvas.drawLine(0, bottom, getWidth(), bottom, paintDivider);
        if (count == 0) return;
        // With itemHeight 40 and offset 90, first is 2 and shift is 10, so item 2 is drawn 10px
        // above the centre.
        int first = (int) Math.floor(offset / itemHeight);
        float shift = offset - first * itemHeight;
        // Drawing four rows on each side of first covers the seven visible rows plus the partly
        // shown ones at the edges.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int pos = first + i;
            if (!isLoop && (pos < 0 || pos >= count)) continue;
            Object item = adapter.getItem(((pos % count) + count) % count);
            String text = item == null ? "" : item.toString();
            float y = centerY + i * itemHeight - shift;
            // The row within half a row of the centre line gets the centre paint and the label; in
            // the example above that is item 2.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = center ? paintCenter : paintOuter;
            if (center && label != null) text = text + label;
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Adding half the text bounds' height moves the baseline down so the text sits roughly
            // centred on y.
            canvas.drawText(text, getWidth() / 2f, y + bounds.height() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) return true;
        if (velocityTracker == null) velocityTracker = android.view.VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getRawY();
                // Keeps parent views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which raises the offset and brings
                // later items to the centre.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                scrollByPixels(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 300) {
                    lastScrollerY = 0;
                    // The fling starts at 0 with the velocity negated, matching the sign of dy.
                    // computeScroll applies only each frame's change, tracked in lastScrollerY.
                    scroller.fling(0, 0, 0, -velocity, 0, 0, -100000, 100000);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    private void scrollByPixels(float dy) {
        offset += dy;
        if (!isLoop) {
            float max = (getCount() - 1) * itemHeight;
            // Non-cyclic wheels stop at the first and last item; cyclic offsets grow without limit
            // and only wrap in settle.
            offset = Math.max(0, Math.min(offset, max));
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollByPixels(y - lastScrollerY);
            lastScrollerY = y;
            // For a fling, settle runs here once the scroller finishes; for a slow release it runs
            // from onTouchEvent instead.
            if (scroller.isFinished()) settle();
            invalidate();
        }
    }

    /**
     * Snaps to the nearest item and reports it.
     */
    private void settle() {
        int index = Math.round(offset / itemHeight);
        // An offset of 90 at height 40 rounds to item 2. A large cyclic offset wraps here and the
        // offset is reset, which draws the same item because onDraw wraps too.
        selectedItem = clamp(index);
        offset = selectedItem * itemHeight;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }
}
