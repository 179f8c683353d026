/*
 * Holds the display density used to turn dp into px for keyboard detection; until init runs the
 * density is 1, so dp2px returns dp rounded.
 */
package com.welmeto.framework.utils.keyboard;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density for the keyboard detection; init must run before
 * {@link InputMethodUtils#detectKeyboard}.
 */
public class Utils {

    private static float sDensity = 1f;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sDensity = dm.density;
    }

    static int dp2px(float dp) {
        // Adds 0.5 before truncating, which rounds to nearest: 33 dp at density 1.5 gives 49.5 +
        // 0.5 = 50 px.
        return (int) (dp * sDensity + 0.5f);
    }
}
