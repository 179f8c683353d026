/*
 * Caches the display density and pixel size from a Context's DisplayMetrics and uses the density
 * to convert between dp and px. initScreen must run first, because until then every getter returns
 * 0.
 */
package com.welmeto.xsq.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static float screenDensity;
    private static int screenW;
    private static int screenH;

    public static void initScreen(Context context) {
        // Loads only while some value is still 0, so later calls keep the first metrics even if
        // the display changes.
        if (screenW == 0 || screenH == 0 || screenDensity == 0) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            screenDensity = dm.density;
            screenW = dm.widthPixels;
            screenH = dm.heightPixels;
        }
    }

    public static int getScreenW() {
        return screenW;
    }

    public static int getScreenH() {
        return screenH;
    }

    public static float getScreenDensity() {
        return screenDensity;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: with density
     * 2.75, 10dp gives 27.5 + 0.5, which is cast to 28.
     */
    public static int dp2px(float dpValue) {
        return (int) (getScreenDensity() * dpValue + 0.5f);
    }

    public static int px2dp(float pxValue) {
        return (int) (pxValue / getScreenDensity() + 0.5f);
    }
}
