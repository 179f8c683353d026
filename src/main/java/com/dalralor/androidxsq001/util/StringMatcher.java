/*
 * Offers two text helpers: match, a substring test that backtracks after a partial match, and
 * str2Marks, which turns mark codes in text into inline drawable images. str2Marks compiles the
 * code pattern and hands a SpannableString to dealExpression, which finds a drawable named
 * "marks_" plus the matched code through reflection on R.drawable. After each replacement,
 * dealExpression recurses past that code to handle the rest of the text.
 */
package com.dalralor.androidxsq001.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.dalralor.androidxsq001.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringMatcher {

    /**
     * Matches "f0" followed by two digits, or "f10" followed by a digit from 0 to 7; the matched
     * text becomes the drawable field suffix.
     */
    private static final String ZHENGZE_MARKS = "f0[0-9]{2}|f10[0-7]";

    /**
     * Returns false when either argument is null, when search is longer than source, or when
     * search is empty. Once part of search has matched, a mismatch restarts the search one
     * character after where the partial match began. For example, match("aab", "ab") is true.
     */
    public static boolean match(String source, String search) {
        boolean result = false;
        if (source != null && search != null) {
            if (search.length() <= source.length()) {
                // i walks source and n counts how many characters of search are matched so far.
                for (int i = 0, n = 0; i < source.length() && n < search.length(); ) {
                    if (isKorean(source.charAt(i)) && isInitialSound(search.charAt(n))) {
                        if (search.charAt(n) == getInitialSound(source.charAt(i))) {
                            i++;
                            n++;
                        } else {
                            if (n > 0)
                                break;
                            i++;
                        }
                    } else {
                        if (search.charAt(n) == source.charAt(i)) {
                            i++;
                            n++;
                        } else {
                            // Backtrack to one past where the partial match began: in match("aab",
                            // "ab"), i=1, n=1 fails on 'a' against 'b', so i goes back to 0 and
                            // then to 1, where "ab" matches.
                            if (n > 0) {
                                i -= n;
                                n = 0;
                            }
                            i++;
                        }
                    }
                    // Stops as soon as all of search is matched, without scanning the rest of
                    // source.
                    if (n == search.length()) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static boolean isKorean(char _char) {
        return false;
    }

    private static boolean isInitialSound(char _char) {
        return false;
    }

    private static char getInitialSound(char _char) {
        return _char;
    }

    public static CharSequence str2Marks(Context context, CharSequence text) {
        SpannableString spannableString = null;
        // Returns null when either argument is null; if a lookup throws, the exception is printed
        // and the string keeps only the spans set before it.
        if (context != null && text != null) {
            spannableString = new SpannableString(text);
            Pattern emotionPattern = Pattern.compile(ZHENGZE_MARKS, Pattern.CASE_INSENSITIVE);
            try {
                dealExpression(context, spannableString, emotionPattern, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    /**
     * Replaces the mark codes found from start onward with the matching
     * "marks_" drawables, one per recursion step.
     */
    private static void dealExpression(Context context,
                                       SpannableString spannableString, Pattern patten, int start)
            throws SecurityException, NoSuchFieldException,
            NumberFormatException, IllegalArgumentException,
            IllegalAccessException {
        // Each call rescans from the start of the text, so matches before start are skipped by the
        // continue below.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            // A code with no matching R.drawable field throws NoSuchFieldException, which ends all
            // further replacement through str2Marks's catch.
            Field field = R.drawable.class.getDeclaredField("marks_" + key);
            int resId = Integer.parseInt(field.get(null).toString());
            // A zero id sets no span and the loop goes on to the next match.
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable,
                        DynamicDrawableSpan.ALIGN_BASELINE);
                int end = matcher.start() + key.length();
                spannableString.setSpan(imageSpan, matcher.start(), end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Recurse on the text after this code; for "hi f001 x f100" the first span covers
                // 3 to 7, then the call from 7 skips f001 and replaces f100 at 10 to 14, which
                // ends the text.
                if (end < spannableString.length()) {
                    dealExpression(context, spannableString, patten, end);
                }
                // The recursive call has already handled every later match, so this loop stops.
                break;
            }
        }
    }
}
