/*
 * FrameLayout that, given a positive ratio and an exact width, makes its content height equal to
 * the content width times the ratio and then adds the vertical padding. Otherwise it measures like
 * a plain FrameLayout.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalralor.androidxsq001.R;

public class RitioLayout extends FrameLayout {
    private float                     mRitio;

    public RitioLayout(Context context) {
        this(context, null);
    }

    public RitioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RitioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mRitio = 0;
        if(null != attrs){
        	TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.RitioLayout);
	        mRitio = array.getFloat(0, mRitio);
            array.recycle();
        }        
    }

    public void setRitio(float ritio) {
        this.mRitio = ritio;
        // invalidate only requests a redraw; the new ratio is used on the next measure pass.
        invalidate();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRitio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY) {
                int width = MeasureSpec.getSize(widthMeasureSpec);

                int childWidth = width - getPaddingLeft() - getPaddingRight();

                // Adding 0.5 rounds to the nearest pixel: width 400 with 20 padding on each side
                // gives childWidth 360, ratio 0.5 gives 180, and 10 padding top and bottom gives
                // height 200.
                int childHeight = (int)(childWidth * mRitio + 0.5f);
                int height = childHeight + getPaddingBottom() + getPaddingTop();
                // Children get the full outer width and height, padding included, as exact specs.
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);

                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
