/*
 * Provides a compound view: a TextView inflated from layout_comm_button, with an optional icon
 * drawn to the left of its text. XML attributes set the initial text, color, size and icon.
 * Setters change them later. iconWidth and iconHeight size every icon applied after they are set.
 */
package com.welmeto.community.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

public class CommButton extends FrameLayout {
    private TextView mText;
    /**
     * WRAP_CONTENT is negative, and setIcon treats any negative size as "use the drawable's
     * intrinsic size".
     */
    private int iconWidth = LayoutParams.WRAP_CONTENT, iconHeight = LayoutParams.WRAP_CONTENT;

    public CommButton(Context context) {
        this(context, null);
    }

    public CommButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating first is required, because mText's current text size is read as a default and
        // every setter writes to mText.
        initView();
        if (attrs != null) {
            // The numeric indexes are positions in R.styleable.CommButton: 0 text, 1 color, 2
            // size, 3 icon, 4 icon width, 5 icon height.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommButton, 0, 0);
            String text = ta.getString(0);
            Drawable d = ta.getDrawable(3);
            iconWidth = ta.getDimensionPixelOffset(4, iconWidth);
            iconHeight = ta.getDimensionPixelOffset(5, iconWidth);
            final int textColor = ta.getColor(1, Color.parseColor("#ff222222"));
            // The size falls back to the inflated TextView's own size in pixels, so
            // COMPLEX_UNIT_PX below keeps it unchanged.
            final float textSize = ta.getDimensionPixelOffset(2, (int) mText.getTextSize());
            ta.recycle();

            setTextColor(textColor);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mText.setText(text);
            // This runs after the icon sizes are read, so the first icon already gets those
            // bounds.
            setIcon(d);

        }
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_comm_button, this);
        mText = (TextView) findViewById(R.id.lcb_tv);
    }

    public void setTextColor(@ColorInt int color) {
        // 0 is ignored, so a fully transparent color can't be set here.
        if (color != 0) {
            mText.setTextColor(color);
        }
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setIcon(int res) {
        Drawable d = null;
        // A resource id of 0 clears the icon.
        if (res != 0) {
            d = getContext().getResources().getDrawable(res);
        }
        setIcon(d);
    }

    public void setIcon(Drawable d) {
        if (d != null) {
            // The icon always sits left of the text, sized iconWidth by iconHeight, or its
            // intrinsic size where those are wrap content.
            d.setBounds(0, 0, iconWidth < 0 ? d.getIntrinsicWidth() : iconWidth,
                    iconHeight < 0 ? d.getIntrinsicHeight() : iconHeight);
        }
        // Passing null removes any previous icon.
        mText.setCompoundDrawables(d, null, null, null);
    }

    public CharSequence getText() {
        return mText.getText();
    }

}
