/*
 * ListView whose onMeasure always replaces the height spec with AT_MOST of a very large size, so
 * it measures to the height of all its rows.
 */
package com.welmeto.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AtMostListView extends ListView {
	
	public boolean hasScrollBar = true;

	public AtMostListView(Context context) {
		this(context, null);
	}

	public AtMostListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AtMostListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Integer.MAX_VALUE >> 2 fits MeasureSpec's 30-bit size field, and the incoming height
		// spec is ignored.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

		
	}
	
	
}
