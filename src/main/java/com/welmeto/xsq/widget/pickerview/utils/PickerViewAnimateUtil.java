/*
 * Maps a popup gravity to the slide animation resource used when the popup enters or leaves; only
 * bottom gravity has one.
 */
package com.welmeto.xsq.widget.pickerview.utils;

import android.view.Gravity;

import com.dalralor.androidxsq001.R;

/**
 * Pickerview animation util
 */
public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * get animation source
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom_app : R.anim.slide_out_bottom_app;
        }
        // Any gravity other than BOTTOM falls through to -1.
        return INVALID;
    }
}
