/*
 * GridView that, while hasScrollBar is true, replaces the height spec with AT_MOST of a huge size
 * so the grid reports its full content height instead of scrolling. When the flag is false, the
 * parent's spec is used.
 */
package com.welmeto.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AtMostGridView extends GridView {
	
	public boolean hasScrollBar = true;

	public AtMostGridView(Context context) {
		this(context, null);
	}

	public AtMostGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AtMostGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		if(hasScrollBar){
			// The shift by 2 keeps the size within MeasureSpec's 30 size bits, since the top two
			// bits hold the mode.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
	}

}
