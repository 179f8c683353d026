/*
 * Draws a row of dots, one per item in a GalleryRecyclerView's adapter, with the selected dot in a
 * highlight colour. Binding registers the indicator as a selection listener, which moves the
 * highlight, and as an adapter data observer, which re-reads the item count and re-measures.
 * Measuring and drawing share the same width formula, so the row is centred. The gallery's adapter
 * must already be set when binding, or count changes are never observed.
 */
package com.welmeto.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.welmeto.framework.R;

/**
 * GalleryRecyclerView 的圆点指示器：每个条目一个点，选中的点用主题色
 */
public class GallerRecyclerViewCircleIndicator extends View implements GalleryRecyclerView.OnViewSelectedListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private final int mNormalColor;
    private final int mSelectedColor;
    private GalleryRecyclerView mGalleryRecyclerView;
    private int mCount;
    private int mSelected;

    /**
     * Only change, insert and remove notifications are handled, and each re-reads the full count
     * instead of applying the range.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateCount();
        }
    };

    public GallerRecyclerViewCircleIndicator(Context context) {
        this(context, null);
    }

    public GallerRecyclerViewCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GallerRecyclerViewCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Radius 3 dp and gap 8 dp, converted to px once here.
        mRadius = 3 * density;
        mSpacing = 8 * density;
        mNormalColor = ContextCompat.getColor(context, R.color.gray_66);
        mSelectedColor = ContextCompat.getColor(context, R.color.color_a01);
    }

    /**
     * 绑定画廊；再次绑定同一个画廊只刷新点数
     */
    public void setGalleryRecyclerView(GalleryRecyclerView galleryRecyclerView) {
        // Re-binding the same gallery skips adding the listener and observer again, which would
        // otherwise deliver every callback twice.
        if (mGalleryRecyclerView != galleryRecyclerView) {
            mGalleryRecyclerView = galleryRecyclerView;
            galleryRecyclerView.addOnViewSelectedListener(this);
            if (galleryRecyclerView.getAdapter() != null) {
                galleryRecyclerView.getAdapter().registerAdapterDataObserver(mObserver);
            }
        }
        // The gallery reports NO_POSITION (-1) before anything is selected, and clamping turns
        // that into the first dot.
        mSelected = Math.max(0, galleryRecyclerView.getSelectedPosition());
        updateCount();
    }

    private void updateCount() {
        RecyclerView.Adapter adapter = mGalleryRecyclerView.getAdapter();
        mCount = adapter == null ? 0 : adapter.getItemCount();
        // A new count changes the wanted width, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onSelected(View view, int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 4 dots at density 2 (radius 6 px, gap 16 px) need 4*12 + 3*16 = 96 px plus
        // padding. Zero dots need only the padding.
        int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps within an exact or at-most size imposed by the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpacing;
        // Centres the row in the full width, not counting padding, and starts at the first dot's
        // centre.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // A selected position beyond the dot count highlights no dot.
            mPaint.setColor(i == mSelected ? mSelectedColor : mNormalColor);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
