/*
 * Styles a TextView as a group heading with a fixed text color, a pixel text size from resources
 * and a small logo as the left compound drawable. Every constructor funnels into the
 * three-argument one, so init runs once per instance however the view is created.
 */
package com.welmeto.xsq.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

/**
 * 分组标题的layout
 */
public class GroupHeaderLayout extends TextView {

    /**
     * Logo drawable kept after sizing so setClearIconVisible can put it back or remove it.
     */
    private              Drawable leftDrawable;

    public GroupHeaderLayout(Context context) {
        this(context, null);
    }

    public GroupHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GroupHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setTextColor(getResources().getColor(R.color.color_a01));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.txt_size_lv3));

        int resId = R.drawable.icon_group_header_logo;
        // Context.getDrawable(int) exists from API 21; older devices use the Resources overload.
        if (Build.VERSION.SDK_INT >= 21) {// API 21
            leftDrawable = getContext().getDrawable(resId);
        } else {
            leftDrawable = getResources().getDrawable(resId);
        }
        if (leftDrawable != null) {
            // 获取屏幕密度
            float density = getContext().getResources().getDisplayMetrics().density;
            // Bounds are 8 by 16 dp converted to pixels, truncated by the int cast; at density 2.0
            // that is 16 by 32 px.
            int w = (int) (8 * density);//宽度
            int h = (int) (16 * density);//高度
            leftDrawable.setBounds(0, 0, w, h);//必须设置图片大小，否则不显示
            setClearIconVisible(true);
            invalidate();
        }
    }

    /**
     * 设置左侧图标显隐
     */
    protected void setClearIconVisible(boolean visible) {
        // Only the left slot changes; the top, right and bottom drawables are read back and passed
        // unchanged.
        Drawable right = visible ? leftDrawable : null;
        setCompoundDrawables(right, getCompoundDrawables()[1],
                getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }
}
