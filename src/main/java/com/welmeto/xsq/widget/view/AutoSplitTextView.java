/*
 * Re-wraps the text on each measure so that a line breaks at whichever character would cross the
 * width inside the compound padding, not at a word boundary. onMeasure splits the caller's text
 * with autoSplitText and feeds the result back through setText with the splitting flag raised, so
 * setText keeps the caller's text in original and not the split copy. super.onMeasure then lays
 * out the inserted breaks.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A TextView that breaks lines at any character instead of at word boundaries, so mixed Chinese,
 * digits and Latin text fill each line up to the edge.
 */
public class AutoSplitTextView extends AppCompatTextView {
    /**
     * True only while onMeasure sets the split text, so that setText leaves original as the caller
     * set it.
     */
    private boolean splitting;
    /** The text as last set by a caller, which each measure splits again for its own width. */
    private CharSequence original;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED or zero width gives no bound to wrap to, so the text is measured as it
        // stands.
        if (!splitting && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            String raw = original.toString();
            // Splits from original and not from the shown text, so a wide measure after a narrow
            // one drops the breaks the narrow one added: 8 px then 4000 px gives broken, then
            // whole.
            String split = autoSplitText(raw, width - getCompoundPaddingLeft() - getCompoundPaddingRight());
            // Setting only a changed, non-empty result avoids a setText, and the new layout it
            // asks for, on every measure.
            if (!TextUtils.isEmpty(split) && !split.contentEquals(getText())) {
                splitting = true;
                setText(split);
                splitting = false;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!splitting) {
            original = text;
        }
        super.setText(text, type);
    }

    private String autoSplitText(String raw, float available) {
        // Nothing can be split within a width of zero or less, and empty text has nothing to
        // split.
        if (available <= 0 || TextUtils.isEmpty(raw)) return raw;
        Paint paint = getPaint();
        // The -1 limit keeps trailing empty pieces, so "a\n\n" gives three pieces and the join
        // below restores both breaks.
        String[] lines = raw.replaceAll("\r", "").split("\n", -1);
        StringBuilder sb = new StringBuilder();
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            if (paint.measureText(line) <= available) {
                sb.append(line);
            } else {
                float lineWidth = 0;
                // Widths add up one char at a time. With 100 px free and chars 40 px wide: 40 and
                // 80 are appended, 120 breaks the line, and the count restarts at 40.
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    lineWidth += paint.measureText(String.valueOf(c));
                    if (lineWidth <= available) {
                        sb.append(c);
                    } else {
                        sb.append("\n");
                        // The char that overflowed opens the new line, so the running width
                        // restarts at its own width.
                        lineWidth = paint.measureText(String.valueOf(c));
                        sb.append(c);
                    }
                }
            }
            // Restores each line break of the text, but adds none after the last piece.
            if (l < lines.length - 1) sb.append("\n");
        }
        return sb.toString();
    }
}
