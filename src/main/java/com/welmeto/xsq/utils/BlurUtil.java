/*
 * Blurs a bitmap into a View's background. The bitmap is drawn at one eighth of the view's
 * measured size, offset by the view's left and top, then passed to FastBlur with radius 10. If the
 * given bitmap has been recycled, the window's decor view drawing cache is used instead. That view
 * and its cache bitmap are held in static fields until clearBlur releases them.
 */
package com.welmeto.xsq.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 图片高斯模糊
 *
 */
public class BlurUtil {

    /**
     * Shared across calls: the first Activity's decor view is reused until clearBlur resets it.
     */
    private static View blurView = null;
    private static Bitmap blurbitmap = null;

    /**
     * @param view    需要高斯模糊的view
     */
    @SuppressLint("NewApi")
    public static void blur(Context context, Bitmap bkg, View view) {

        // Downscaling by 8 means a 720x1280 view yields a 90x160 overlay, which also makes the
        // blur cheaper.
        float scaleFactor = 8;
        float radius = 10;
        if(bkg != null) {
            // Uses measured size, so the view must already be measured or the bitmap has zero size
            // and creation fails.
            Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);

            // The translate comes before the scale, so the part of bkg under the view lands at the
            // overlay's origin.
            canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
            canvas.scale(1 / scaleFactor, 1 / scaleFactor);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            if (!bkg.isRecycled()) {
                canvas.drawBitmap(bkg, 0, 0, paint);
                overlay = FastBlur.doBlur(overlay, (int) radius, false);
                view.setBackground(new BitmapDrawable(context.getApplicationContext().getResources(), overlay));
            } else {
                // The Activity's decor view is used as a replacement source, and the context must
                // be an Activity.
                blur(context, getBlurView((Activity) context), view);
            }
        }

    }


    /**
     * Builds the drawing cache only on first use. Later calls return the current cache of that
     * same view.
     */
    public static Bitmap getBlurView(Activity context) {
        if (blurView == null) {
            blurView = context.getWindow().getDecorView();
            blurView.setDrawingCacheEnabled(true);
            blurView.buildDrawingCache();
        }
        blurbitmap = blurView.getDrawingCache();
        return blurbitmap;
    }

    /**
     * Recycles the cached bitmap and forgets the view, so the next blur rebuilds from whatever
     * Activity is passed.
     */
    public static void clearBlur(Activity context) {
        if (blurView != null) {
            blurView.destroyDrawingCache();
            blurView = null;
        }
        if (blurbitmap != null && !blurbitmap.isRecycled()) {
            blurbitmap.recycle();
            blurbitmap = null;
        }
    }
}
