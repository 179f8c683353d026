/*
 * Builds styled text, either by joining two or three strings and putting size and colour spans on
 * one piece, or by laying text-appearance styles over consecutive ranges of one string. In the
 * joining methods a size or colour of 0 means that span is left out, so passing 0 for both returns
 * the plain joined text. Every span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at a
 * range edge does not take on the style.
 */
package com.welmeto.xsq.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import java.util.List;

public class TextUtils {

    /**
     * @param str1 not null
     * @param str2 not null
     */
    public static SpannableString getSpanTextBefore(String str1,
                                                    String str2, int str1Size, int str1Color) {
        // The span covers [0, str1.length()): "¥" + "99" styles only "¥". AbsoluteSizeSpan's
        // one-argument constructor reads the size in pixels.
        SpannableString ss = new SpannableString(str1 + str2);
        if (str1Size != 0) {
            ss.setSpan(new AbsoluteSizeSpan(str1Size), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (str1Color != 0) {
            ss.setSpan(new ForegroundColorSpan(str1Color), 0,
                    str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static SpannableString getSpanTextAfter(String str1,
                                                   String str2, int str2Size, int str2Color) {
        SpannableString ss = new SpannableString(str1 + str2);
        if (str2Size != 0) {
            // Covers the text from the end of str1 to the end of the whole string.
            ss.setSpan(new AbsoluteSizeSpan(str2Size), str1.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (str2Color != 0) {
            ss.setSpan(new ForegroundColorSpan(str2Color), str1.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static SpannableString getSpanTextCenter(String str1,
                                                    String str2, String str3, int str2Size, int str2Color) {
        SpannableString ss = new SpannableString(str1 + str2 + str3);
        if (str2Size != 0) {
            // Covers str2 only: for "a", "bc" and "d" the range is [1, 3).
            ss.setSpan(new AbsoluteSizeSpan(str2Size), str1.length(), (str1 + str2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (str2Color != 0) {
            ss.setSpan(new ForegroundColorSpan(str2Color), str1.length(), (str1 + str2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * @param index(length(每一段文本的开始和结束))
     * @return
     */
    public static SpannableStringBuilder getMoreSpanText(Context context, List<Integer> styles, String txt, int
            ... index) {
        // index holds running end offsets, not lengths, and each span runs from the previous end
        // to index[i]. For txt "abcdef" and index {2, 5}, the spans cover "ab" and "cde", and "f"
        // stays unstyled.
        int start = 0;
        SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
        for (int i = 0; i < index.length; i++) {
            // A null entry in styles falls back to the last entry. styles needs at least
            // index.length entries, and the offsets must rise within txt, or the call throws.
            ssb.setSpan(new TextAppearanceSpan(context, styles.get(i) == null ? styles.get(styles.size() - 1) : styles
                    .get(i)), start, index[i], Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            start = index[i];
        }
        return ssb;
    }

}
