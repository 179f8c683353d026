/*
 * Draws the part of a background bitmap lying under a view into a smaller bitmap, passes it to
 * FastBlur.doBlur and sets the result as the view's background. Each blur call starts a new thread
 * that runs getBlurBitmap, then posts setBackgroundDrawable through the singleton's Handler. That
 * Handler is created once, on the thread that first calls getInstance, so that thread needs a
 * Looper and is where the background gets set.
 */
package com.welmeto.framework.utils.biur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;

public class BiurUtils {
    /**
     * This is tied to the Looper of the thread that first called getInstance, so view updates are
     * posted back there.
     */
    Handler handler;

    private BiurUtils() {
        handler = new Handler();
    }

    public static BiurUtils getInstance() {
        return BiurUtilsHolder.INSTANCE;
    }

    /**
     * INSTANCE is built once, when getInstance first touches this holder class.
     */
    private static class BiurUtilsHolder {
        private static final BiurUtils INSTANCE = new BiurUtils();
    }


    public void blur(final Context context, final Bitmap bkg, final View view) {
        // Zero scale and radius make getBlurBitmap fall back to 4 and 4.
        blur(context, bkg, view, 0, 0);
    }

    public void blur(final Context context, final Bitmap bkg, final View view, final float scaleFactor, final float radius) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startMs = System.currentTimeMillis();
                Bitmap overlay = getBlurBitmap(context, bkg, view, scaleFactor, radius);
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), overlay);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackgroundDrawable(bitmapDrawable);
                    }
                });
                Log.i("blur", "blur: " + (System.currentTimeMillis() - startMs) + "ms");
            }
        }).start();
    }


    public Bitmap getBlurBitmap(final Context context, final Bitmap bkg, final View view, float scaleFactor, float radius) {
        return getBlurBitmap(context, bkg, view, view.getMeasuredWidth(), view.getMeasuredHeight(), scaleFactor, radius);
    }

    public Bitmap getBlurBitmap(final Context context, final Bitmap bkg, final View view, int measuredWidth, int measuredHeight, float scaleFactor, float radius) {

        // Defaults of 4 and 4 are used when the caller passes zero or less. A 400x200 view at
        // scale 4 gives a 100x50 overlay, and 401/4 truncates to 100. A size below the scale
        // truncates to 0, and createBitmap then throws.
        float mScaleFactor = 4;
        float mradius = 4;

        if (scaleFactor > 0) {
            mScaleFactor = scaleFactor;
        }
        if (radius > 0) {
            mradius = radius;
        }

        Bitmap overlay = Bitmap.createBitmap((int) (measuredWidth / mScaleFactor), (int) (measuredHeight / mScaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Translating then scaling maps a bkg point p to (p - left)/scale, so with left 40 and
        // scale 4, bkg x 40 lands at overlay x 0. getLeft/getTop are parent-relative, so bkg is
        // taken in the parent's coordinates.
        canvas.translate(-view.getLeft() / mScaleFactor, -view.getTop() / mScaleFactor);
        canvas.scale(1 / mScaleFactor, 1 / mScaleFactor);
        Paint paint = new Paint();
        // Enables bitmap filtering while drawing downscaled.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // The radius is truncated to an int, so 2.7 becomes 2.
        return FastBlur.doBlur(overlay, (int) mradius, true);
    }
}
