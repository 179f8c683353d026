/*
 * Keeps only English letters and Chinese characters in the field: every constructor ends in
 * init(), which adds one more InputFilter after the filters the widget already has. The framework
 * then runs each insertion (typing, pasting, setText) through that filter before it reaches the
 * text.
 */
package com.welmeto.xsq.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * An EditText that accepts only Chinese characters and English letters; anything else typed or
 * pasted is dropped.
 */
public class MyEditTextOnlyInputChineseAndEnglish extends AppCompatEditText {

    public MyEditTextOnlyInputChineseAndEnglish(Context context) {
        super(context);
        init();
    }

    public MyEditTextOnlyInputChineseAndEnglish(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditTextOnlyInputChineseAndEnglish(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The existing filters, such as a maxLength set in XML, are copied first so they still
        // apply; the new filter goes last in the array.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Accepts a–z, A–Z and the CJK ideograph range U+4E00–U+9FA5; digits, spaces,
                    // punctuation and every other character are dropped.
                    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '\u4e00' && c <= '\u9fa5')) {
                        sb.append(c);
                    } else {
                        changed = true;
                    }
                }
                // Null tells the framework to insert source unchanged, spans included; a new
                // string is built only when a character was dropped. Pasting "ab1中" inserts "ab中",
                // and pasting "12" inserts the empty string.
                return changed ? sb.toString() : null;
            }
        };
        setFilters(filters);
    }
}
