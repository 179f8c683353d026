/*
 * Draws a centred row of dots, one per adapter item, and highlights getCurrentItem(). Nothing is
 * drawn until setViewPager has been called. Its page-change listener only invalidates, so onDraw
 * rereads the count and position each time. The height is two radii plus vertical padding.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.xsq.widget.loopvpage.LoopViewPager;

/**
 * A row of dots, one per page of the pager; the current page's dot is filled white, the others
 * half transparent.
 */
public class CircleIndicator extends View {
    private LoopViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius and gap between dots, both in pixels converted from dip values.
     */
    private int radius;
    private int margin;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DimenUtils.dip2px(context, 3);
        margin = DimenUtils.dip2px(context, 5);
    }

    public void setViewPager(LoopViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(radius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // One page or none draws no dots.
        if (count <= 1) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // Example: 4 pages, radius 6, margin 10: total is 4*12 + 3*10 = 78, so the first centre
        // sits at (width - 78)/2 + 6 and each next one 22 px further right.
        float total = count * radius * 2 + (count - 1) * margin;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + margin;
        }
    }
}
