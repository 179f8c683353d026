/*
 * Small label TextView that fixes its own look in code: centred 12sp black text on a rounded
 * drawable, with 8dp side padding and 2dp top and bottom padding converted to pixels.
 */
package com.welmeto.xsq.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;

/**
 * <b> 标签 <P/>
 */
public class TextTag extends TextView {

    public TextTag(Context context) {
        super(context);
        initView();
    }

    public TextTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs after super has applied XML attributes, so any gravity, text size, colour, background
     * or padding set in a layout file is overwritten by these values.
     */
    private void initView(){
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.BLACK);
        setBackground(getResources().getDrawable(R.drawable.oval_blackb));
        setPadding(DimenUtils.dip2px(getContext(),8),
                DimenUtils.dip2px(getContext(),2),
                DimenUtils.dip2px(getContext(),8),
                DimenUtils.dip2px(getContext(),2));
    }
}
