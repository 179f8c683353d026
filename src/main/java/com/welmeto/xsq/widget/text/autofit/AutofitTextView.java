/*
 * Keeps a single line of text within the view's width. refitText steps the text size down from
 * maxTextSize by 1 px until measureText fits or the 8 sp floor is reached. setTextSize records a
 * new ceiling, and text, width and size changes all call refitText. refitText applies its result
 * through super.setTextSize, so the ceiling is not overwritten.
 */
package com.welmeto.xsq.widget.text.autofit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A single-line TextView that shrinks its text size until the text fits the width, down to 8 sp.
 * The size given in XML or through setTextSize is the largest size.
 */
public class AutofitTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 8;
    /**
     * Largest size in pixels; every refit starts from it, so text can grow again when it gets
     * shorter.
     */
    private float maxTextSize;
    private final TextPaint measurePaint = new TextPaint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        refitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) refitText();
    }

    private void refitText() {
        if (maxTextSize <= 0) return;
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) return;
        String text = getText().toString();
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = maxTextSize;
        // A copy of the view's paint takes the trial sizes, so measuring never changes the drawn
        // text.
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // Example: max 40 px, 300 px available, text measuring 330 at 40: sizes drop one pixel at
        // a time until it fits, stopping at the 8 sp floor if it never does.
        while (size > minSize && measurePaint.measureText(text) > available) {
            size -= 1;
            measurePaint.setTextSize(size);
        }
        // Skipped when the size is unchanged, to avoid a needless relayout.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
