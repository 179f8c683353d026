/*
 * Shows text with the part before the first '.' at one pixel size and the part after it at
 * another, as in "12.50". setTextSize(int, int) converts both sizes from dp and stores them.
 * setText(String) then applies them as spans, so the sizes should be set before the text.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.utils.ScreenUtils;

public class FontSizeTextView extends TextView {
    /**
     * Zero until setTextSize is called.
     */
    private int leftSize;
    /**
     * Both constructors reach the two-argument one, which overwrites this value, so the right part
     * uses the sp10 dimension until setTextSize is called.
     */
    private int rightSize = getResources().getDimensionPixelSize(R.dimen.sp14);

    public FontSizeTextView(Context context) {
        this(context, null);
    }

    public FontSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightSize = getResources().getDimensionPixelSize(R.dimen.sp10);
    }

    public void setTextSize(int leftSize, int rightSize) {
        this.leftSize = ScreenUtils.dp2px(leftSize);
        this.rightSize = ScreenUtils.dp2px(rightSize);
    }

    /**
     * Overloads setText rather than overriding it, and empty or null text leaves the current text
     * unchanged. For "12.50", "12" gets leftSize, "50" gets rightSize, and the '.' keeps the
     * view's own text size.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            int point = text.indexOf(".");
            Spannable word = new SpannableString(text);
            AbsoluteSizeSpan span;
            if (point < 0) {
                span = new AbsoluteSizeSpan(leftSize);
                word.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                AbsoluteSizeSpan leftSpan = new AbsoluteSizeSpan(leftSize);
                word.setSpan(leftSpan, 0, point, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (point < text.length()) {
                    AbsoluteSizeSpan rightSpan = new AbsoluteSizeSpan(rightSize);
                    word.setSpan(rightSpan, point + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            super.setText(word, BufferType.SPANNABLE);
        }
    }
}
