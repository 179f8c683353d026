/*
 * Replaces RadioGroup's linear measuring and layout with FlowLayout.measureFlow and layoutFlow,
 * while keeping RadioGroup's one-checked-button behaviour. The helpers' casts to
 * MarginLayoutParams hold because RadioGroup's layout params extend LinearLayout's.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose children flow left to right and wrap to new rows, like FlowLayout.
 */
public class FlowRadioGroupLayout extends RadioGroup {

    public FlowRadioGroupLayout(Context context) {
        super(context);
    }

    public FlowRadioGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = FlowLayout.measureFlow(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        FlowLayout.layoutFlow(this, r - l);
    }
}
