/*
 * Turns "[#^emoticonN]" markers in text into inline images. getCommonEmotions builds eight entries
 * on first use; each has the marker as its phrase and a drawable field name as its image name.
 * getEmotions wraps the text in a SpannableString. dealExpression finds markers with a regex, maps
 * each phrase to its image name, finds the resource id by reflection on R.drawable and sets an
 * ImageSpan over the marker. Exceptions from this lookup are caught and logged in getEmotions, and
 * the text is returned with the spans set before the failure.
 */
package com.welmeto.xsq.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.model.Emotions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionsManager {
	private static EmotionsManager instance;

	/**
	 * The loop in getCommonEmotions indexes this array from 0 to 7, so it must hold at least eight
	 * names.
	 */
	private String[] emotionNames = new String[] { "棒呆", "欢呼", "惊吓", "苦恼", "满意", "难过", "失望", "冷漠" };

	private List<Emotions> commonEmotions;

	private EmotionsManager() {
	}

	public static EmotionsManager getInstance() {
		// 初始化单例对象
		if (instance == null) {
			instance = new EmotionsManager();
		}
		return instance;
	}

	public List<Emotions> getCommonEmotions() {
		if (commonEmotions == null) {
			commonEmotions = new ArrayList<Emotions>();
			// Example: i = 3 gives the image name "emoticon3", the phrase "[#^emoticon3]", the
			// name "苦恼" and the order "3".
			for (int i = 0; i < 8; i++) {
				Emotions emotions = new Emotions();
				emotions.setIsCommon("1");
				emotions.setIsHot("0");
				emotions.setImageName("emoticon" + i);
				emotions.setPhrase("[#^" + emotions.getImageName() + "]");
				emotions.setOrderNumber(i + "");
				emotions.setUrl(null);
				emotions.setEmotionName(emotionNames[i]);
				emotions.setCategory("0");
				commonEmotions.add(emotions);
			}
		}

		return commonEmotions;
	}

	/**
	 * 表情特殊字段替换 [#^emoticon0]
	 * 
	 * @param str
	 *            要替换的字符串
	 * @return 替换后的SpannableString，str为null时返回null
	 */
	public SpannableString getEmotions(String str) {
		if (str == null)
			return null;
		// Matches "[", then one of ?, !, # or ^, then the shortest run of characters up to the
		// first "]"; for "[#^emoticon0]" the class takes "#" and the rest is "^emoticon0".
		String zhengze = "\\[[?!#^].*?\\]";
		SpannableString spannableString = new SpannableString(str);
		Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
		try {
			dealExpression(spannableString, sinaPatten, 0);
		} catch (Exception e) {
			IyouLog.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}

	/*-
	 * 替换消息所表达的相应的图片
	 * <br>1:从表情配置列表中获取此次匹配到的所有表情，判断是否表达的内容在列表中
	 * <br>2:循环匹配到的表情，一一替换
	 * <br>3:替换结果直接写入传入的SpannableString
	 * 
	 * @param spannableString 将文本encode成此格式
	 * @param patten 匹配规则
	 * @param start 从消息中开始查找的位置
	 * @throws SecurityException 反射会用到
	 * @throws NoSuchFieldException 反射会用到
	 * @throws NumberFormatException 可能出现此异常
	 * @throws IllegalArgumentException 可能出现此异常
	 * @throws IllegalAccessException 可能出现此异常
	 */
	private void dealExpression(SpannableString spannableString, Pattern patten, int start) throws SecurityException,
			NoSuchFieldException, NumberFormatException, IllegalArgumentException, IllegalAccessException {
		Matcher matcher = patten.matcher(spannableString);

		// 从表情配置列表中获取此次匹配到的所有表情
		List<Emotions> emotionsList = getInstance().getCommonEmotions();
		// 循环匹配到的表情，一一替换
		while (matcher.find()) {
			String key = matcher.group(); // 表情关键字标识，例：[#^emoticon0]
			// Each recursive call rescans from the start of the text, so matches that begin before
			// the span just set are skipped here.
			if (matcher.start() < start) {
				continue;
			}
			// A marker with no matching phrase keeps "" here; the reflection lookup below then
			// throws, which ends the pass in getEmotions.
			String emoKey = "";
			for (Emotions emotions1 : emotionsList) {
				if (TextUtils.equals(emotions1.getPhrase(), key)) {
					emoKey = emotions1.getImageName();
					break;
				}
			}
			int resId = getEmotionsResId(emoKey); // 通过上面匹配得到的字符串来生成图片资源id
			if (resId > 0) {
				Drawable Drawable = XsqApplicationLike.instance().getApplication().getResources().getDrawable(resId); // 根据表情代号转换成图片
				Drawable.setBounds(0, 0, Drawable.getIntrinsicWidth(), Drawable.getIntrinsicHeight());
				ImageSpan imgSpan = new ImageSpan(Drawable, ImageSpan.ALIGN_BOTTOM); // 获取到图片资源
				// The same as matcher.end(): for a marker at 4 of length 13, the span covers 4 up
				// to 17.
				int end = matcher.start() + key.length(); // 通过匹配到的字符串的长度来找到此次匹配到的表情所在的位置
				spannableString.setSpan(imgSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// After one span, the recursion handles the rest of the text and break ends this
				// loop, so each replaced marker adds one level of recursion; a marker at the very
				// end needs no further call.
				if (end < spannableString.length()) {
					dealExpression(spannableString, patten, end);
				}
				break;
			}
		}
	}

	/**
	 * @param emoKey
	 *            将此key(消息表达内容)转换成表情id
	 * @return int型表情id
	 * @throws NoSuchFieldException
	 *             反射会用到
	 * @throws IllegalAccessException
	 *             反射会用到
	 */
	public int getEmotionsResId(String emoKey) throws NoSuchFieldException, IllegalAccessException {
		Class drawable = R.drawable.class;
		// The name must match a field declared in R.drawable exactly, for example "emoticon0"; any
		// other name throws NoSuchFieldException.
		Field field1 = drawable.getDeclaredField(emoKey);
		// The static int field is read through its boxed value and its string form, then parsed
		// back into an int.
		int resId = Integer.parseInt(field1.get(null).toString());
		return resId;
	}
}
