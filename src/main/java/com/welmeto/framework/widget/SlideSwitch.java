/*
 * A SwitchCompat whose only addition is setState, which forwards to setChecked and so notifies any
 * checked-change listener when the state changes.
 */
package com.welmeto.framework.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 滑动开关
 */
public class SlideSwitch extends SwitchCompat {

    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置开关状态，true 为打开
     */
    public void setState(boolean isOpen) {
        setChecked(isOpen);
    }
}
