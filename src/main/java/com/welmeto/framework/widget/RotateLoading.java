/*
 * A loading spinner that draws two 120-degree arcs half a turn apart inside its padded bounds,
 * advancing them 10 degrees per frame while started. A self-reposting runnable drives the
 * animation at roughly 16 ms steps. The runnable is removed on detach and posted again on attach
 * if still started. When stopped, onDraw draws nothing.
 */
package com.welmeto.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.welmeto.framework.R;

/**
 * 旋转加载圈：两段相对的圆弧，start() 后转动，stop() 后不再绘制
 */
public class RotateLoading extends View {

    private static final int FRAME_DELAY = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private boolean mStarted;
    private float mTopDegree = 10;
    /**
     * Starts 180 degrees after mTopDegree, and both angles advance by the same step, so the arcs
     * stay opposite.
     */
    private float mBottomDegree = 190;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            // Modulo keeps the angles in 0..359: 350 + 10 wraps to 0.
            mTopDegree = (mTopDegree + 10) % 360;
            mBottomDegree = (mBottomDegree + 10) % 360;
            invalidate();
            // Reposting only while started ends the loop on the next frame once mStarted is
            // cleared.
            if (mStarted) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_a01));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            // Removing first prevents a second queued frame runnable, which would double the
            // rotation speed.
            removeCallbacks(mFrame);
            post(mFrame);
        }
    }

    public void stop() {
        mStarted = false;
        removeCallbacks(mFrame);
        // The redraw lets the now-empty onDraw clear the arcs.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // mStarted stays true here, so attaching again resumes the animation.
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            removeCallbacks(mFrame);
            post(mFrame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted) {
            return;
        }
        // Insetting by the stroke width keeps the round-capped stroke inside the view: a 48 px
        // view with no padding and a 4 px stroke gets an arc box from 4 to 44.
        float inset = mPaint.getStrokeWidth();
        mArcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // useCenter false draws open arcs with no lines to the centre.
        canvas.drawArc(mArcRect, mTopDegree, 120, false, mPaint);
        canvas.drawArc(mArcRect, mBottomDegree, 120, false, mPaint);
    }
}
