/*
 * ImageView that, given a positive ratio from XML or setRitio, sizes itself from an exact width
 * instead of from its drawable. In the default mode the height is the width times the ratio. When
 * the first styleable attribute is "1", the ratio is applied from the shorter measured side
 * instead. A width that is not exact, or a ratio of zero or less, falls back to normal ImageView
 * measuring.
 */
package com.welmeto.xsq.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.utils.ScreenUtils;

public class RitioImageView extends ImageView {
    private float                     mRitio = 0;
    private int dividend = 0;

    public RitioImageView(Context context) {
        this(context, null);
    }

    public RitioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RitioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(null != attrs){
        	TypedArray array = getContext().obtainStyledAttributes(
			        attrs, R.styleable.RitioImageView);
			//dividend为1时按宽高中较小的一边调整比例，为0时按宽度计算高度
	        String isWidth = array.getString(0);
	        if(TextUtils.equals(isWidth,"1")){
		        dividend = 1;
	        }else{
		        dividend = 0;
	        }

	        // The ratio is read from styleable index 2 when dividend is 1 and from index 1
	        // otherwise; if the attribute is absent, the field keeps its 0.
	        mRitio = array.getFloat(dividend == 1? 2 : 1, mRitio);
            array.recycle();
        }
    }

    /**
     * No relayout is requested here; the new ratio is used on the next measure pass.
     */
    public void setRitio(float ritio) {
        this.mRitio = ritio;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRitio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // getMaxWidth and getMaxHeight exist only from API 16, so the caps are skipped
                // below that; their values go through dp2px before clamping.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    int maxWidth = getMaxWidth();
                    maxWidth = ScreenUtils.dp2px(maxWidth);
                    if (maxWidth > 0) {width = Math.min(maxWidth, width);}
                    int maxHeight = getMaxHeight();
                    maxHeight = ScreenUtils.dp2px(maxHeight);
                    if (maxWidth > 0) {height = Math.min(maxHeight, height);}
                }
                // Example with ratio 0.5: with dividend 1, an exact 300 by 400 gives height 150,
                // while 500 by 400 keeps height 400 and gives width 200; with dividend 0, a width
                // of 300 always gives height 150.
                if(dividend == 1){
                	if(width < height){
		                height = (int)(width * mRitio);
	                }else {
                		width = (int)(height * mRitio);
	                }
                }else{
	                height = (int)(width * mRitio);
                }
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
