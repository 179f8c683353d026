/*
 * Converts between dp, sp and pixels, reading the display density and scaled density once and
 * caching them in static fields.
 */
package com.welmeto.framework.utils;

import android.content.Context;

public class DimenUtils {

    public static float density;
    public static float scaledDensity;

    /**
     * dip转换px
     */
    public static int dip2px(Context context, float dipValue) {
        if (density == 0)
            density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * px转换dip
     */
    public static int px2dip(Context context, float pxValue) {
        if (density == 0)
            density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * sp转换px
     */
    public static float sp2px(Context context, float spValue) {
        if (scaledDensity == 0)
            scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // The value is rounded to a whole pixel before being returned as a float.
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
