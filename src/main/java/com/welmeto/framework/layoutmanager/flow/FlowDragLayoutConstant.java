/*
 * Alignment modes for rows, grouped under an IntDef so lint can check int parameters against these
 * four values.
 */
package com.welmeto.framework.layoutmanager.flow;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FlowDragLayoutConstant {
    @IntDef({TWO_SIDE, LEFT, RIGHT, CENTER})
    @Retention(RetentionPolicy.SOURCE)
    @interface AlignMode {
    }

    int TWO_SIDE = 0;
    int LEFT = 1;
    int RIGHT = 2;
    int CENTER = 3;

}
