package com.welmeto.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.welmeto.framework.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description String 字符工具类
 */
public class StringUtils {

	/**
	 * 字符装饰器
	 * 
	 * @return
	 */
	public static String textDecorator(String srcStr, String keyword) {
		if (srcStr == null || keyword == null) {
			return srcStr;
		}
		if (srcStr.contains(keyword)) {
			srcStr = srcStr.replace(keyword, "<font color=\"#ff5400\">" + keyword + "</font>");
		}
		return srcStr;
	}

	/**
	 * 查询 匹配工具类
	 * 
	 * @param value
	 * @param keyword
	 * @return
	 */
	public static boolean match(String value, String keyword) {
		// Leading characters of value are skipped until the first keyword character matches. After
		// that, the rest of keyword must follow at once; on a mismatch the search restarts one
		// character after where the partial match began. Example: match("abac", "ac") and
		// match("xac", "ac") are both true. An empty keyword throws at charAt(0).
		boolean isMatch = false;
		if (value == null || keyword == null) {
			return false;
		}
		if (keyword.length() > value.length()) {
			return false;
		}
		int k = 0, v = 0;
		do {

			if (isKorean(value.charAt(v)) && isInitialSound(keyword.charAt(k))) {
				if (keyword.charAt(k) != getInitialSound(value.charAt(v))) {
					if (k > 0) {
						break;
					}
					v++;
				} else {
					v++;
					k++;
				}
			} else if (keyword.charAt(k) != value.charAt(v)) {
				if (k > 0) {
					v -= k;
					k = 0;
				}
				v++;
			} else {
				v++;
				k++;
			}
		} while (v < value.length() && k < keyword.length());
		if (k == keyword.length()) {
			isMatch = true;
		}

		return isMatch;
	}

	private static boolean isKorean(char c) {
		return false;
	}

	private static boolean isInitialSound(char c) {
		return false;
	}

	/**
	 * 获得初声
	 * 
	 * @param charAt
	 * @return
	 */
	private static char getInitialSound(char charAt) {
		return charAt;
	}

	// ////////////////////////////////////////////////////
	// 正则表达式匹配表情符号֤
	// ///////////////////////////////////////////////////
	/** 正则表达式匹配表情符号[表情前缀] **/
	private static final String ZHENGZE_MARKS = "f0[0-9]{2}|f10[0-7]";

	/**
	 * 解析字符串中的表情转化成图
	 * 
	 * @param context
	 * @param text
	 * @return
	 */
	public static CharSequence str2Marks(Context context, CharSequence text) {
		SpannableString spannableString = null;
		if (context == null || text == null) {
			return spannableString;
		}
		spannableString = new SpannableString(text);
		// Case-insensitive, so "F012" matches as well. The key keeps its typed case in the
		// "marks_" field name, however.
		Pattern sinaPatten = Pattern.compile(ZHENGZE_MARKS, Pattern.CASE_INSENSITIVE); // 通过传入的正则表达式来生成一个pattern
		try {
			// A key with no matching drawable field throws NoSuchFieldException. That ends all
			// further replacement, but spans already set stay in place.
			dealExpression(context, spannableString, sinaPatten, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return spannableString;
	}

	/**
	 * 
	 * @param context
	 *            上下文对象
	 * @param spannableString
	 *            内容
	 * @param patten
	 *            正则表达式
	 * @param start
	 *            开始字符位
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws NumberFormatException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	private static void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start)
			throws SecurityException, NoSuchFieldException, NumberFormatException, IllegalArgumentException,
			IllegalAccessException {
		// After one span is set, the scan starts again from its end with a fresh matcher and this
		// loop stops. The recursion depth equals the number of emoticons replaced. A resource id
		// of 0 leaves that match as text and keeps scanning.
		Matcher matcher = patten.matcher(spannableString); // 通过传入的正则表达式以及需要匹配的字符串来构造一个matcher
		while (matcher.find()) {
			String key = matcher.group(); // 获取表情的key
			if (matcher.start() < start) { // 跳过已处理过的位置
				continue;
			}
			// 根据表情的key（例如:f007），通过反射获得对应表情图片的id
			Field field = R.drawable.class.getDeclaredField("marks_" + key);
			int resId = Integer.parseInt(field.get(null).toString());
			if (resId != 0) {
				Drawable marks = context.getResources().getDrawable(resId);
				// ImageSpan draws the drawable at its bounds, so they must be set to its intrinsic
				// size.
				marks.setBounds(0, 0, marks.getIntrinsicWidth(), marks.getIntrinsicHeight());
				ImageSpan imageSpan = new ImageSpan(marks, ImageSpan.ALIGN_BASELINE);
				int end = matcher.start() + key.length();
				spannableString.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				if (end < spannableString.length()) { // 如果整个字符串还未验证完，则继续。。
					dealExpression(context, spannableString, patten, end);
				}
				break;
			}
		}
	}
}
