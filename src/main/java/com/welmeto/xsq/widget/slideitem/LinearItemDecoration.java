/*
 * Draws a divider line under each laid-out child except the last, painting over the rows after
 * they are drawn. Padding and line height are kept in dp and turned into pixels on every
 * onDrawOver pass using the parent's display metrics, so the setters take effect on the next draw.
 * A negative height means unset: the line is then 0.5dp thick and the top and bottom padding are
 * ignored.
 */
package com.welmeto.xsq.widget.slideitem;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

	private int mLeftPadding;
	private int mTopPadding;
	private int mRightPadding;
	private int mBottomPadding;
    private Paint mPaint;
	/**
	 * -1 marks the height as unset; any value of zero or more is read as dp.
	 */
	private int mHeight = -1;
	private int mColor;

	public LinearItemDecoration(@ColorInt int mColor) {
		this.mColor = mColor;
		mPaint = new Paint();
		mPaint.setColor(mColor);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
	}

	public LinearItemDecoration() {
		// Uses a transparent paint, so nothing visible is drawn unless a color is passed.
		this(Color.TRANSPARENT);
	}

	public void setPadding(int left, int top, int right, int bottom) {
		mLeftPadding = left;
		mTopPadding = top;
		mRightPadding = right;
		mBottomPadding = bottom;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Default offsets are zero, so no space is reserved and the line overlaps the rows it sits
		// under.
		super.getItemOffsets(outRect, view, parent, state);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// At density 2, 0.5dp gives 1px; the int cast truncates, so at density 1 the default line
		// is 0px.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, parent.getResources().getDisplayMetrics());
		height = mHeight >= 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,mHeight,parent.getResources().getDisplayMetrics())
				: height;
		int mLeftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,this.mLeftPadding,parent.getResources().getDisplayMetrics());
		int mTopPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,this.mTopPadding,parent.getResources().getDisplayMetrics());
		int mRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,this.mRightPadding,parent.getResources().getDisplayMetrics());
		int mBottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,this.mBottomPadding,parent.getResources().getDisplayMetrics());
		RecyclerView.LayoutManager lm = parent.getLayoutManager();
		View child ;
		int count = lm.getChildCount();
		Rect r = new Rect();
		// Stops at count-1 so the last visible child gets no line; with 0 or 1 children nothing is
		// drawn.
		for (int i = 0; i < count-1; i++){
			child = lm.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // With a set height the line starts above the row's bottom edge by the top padding.
            // For example, bottom 200, margin 0 and top padding 2dp at density 2 give a top of
            // 196.
            int top = mHeight < 0 ?child.getBottom() + params.bottomMargin :child.getBottom() + params.bottomMargin - mTopPadding;
			// Insets by the child's margin, its own padding and the decoration padding, so the
			// line lines up with the row's content.
			int left = child.getLeft() + params.leftMargin + child.getPaddingLeft()+mLeftPadding;
			int right = child.getRight() - child.getPaddingRight() - params.rightMargin -mRightPadding;
			// The bottom padding only lengthens the rect downward. Continuing the example with
			// height 1dp and bottom padding 1dp: 196 + 2 + 2 = 200.
			r.set(left,top ,right ,mHeight < 0 ? top + height : top + height+mBottomPadding);
			c.drawRect(r,mPaint);
		}
	}
}
