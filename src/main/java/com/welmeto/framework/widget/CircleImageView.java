/*
 * An ImageView that draws its image clipped to the largest circle centred in the view, with
 * CENTER_CROP scaling so the image fills that circle.
 */
package com.welmeto.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（按控件内切圆裁剪）
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mClipPath.reset();
        // The radius is the smaller half-side: a 200×120 view gets a circle of radius 60 centred
        // at (100, 60), leaving empty margins left and right.
        mClipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // Restoring to the saved count afterwards keeps the clip from affecting anything drawn
        // after the image.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
