/*
 * Checks that textDecorator wraps every occurrence of the keyword in a coloured font tag for the
 * search lists. Text without a hit is left untouched, and the keyword is taken literally.
 */
package com.welmeto.framework.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The search highlighting that the search lists rest on. */
public class StringUtilsTest {

	@Test
	public void textDecoratorWrapsEveryHitOfTheKeyword() {
		assertEquals("<font color=\"#ff5400\">周杰伦</font>演唱会 <font color=\"#ff5400\">周杰伦</font>",
				StringUtils.textDecorator("周杰伦演唱会 周杰伦", "周杰伦"));
		assertEquals("话剧", StringUtils.textDecorator("话剧", "音乐会"));
		// What the user types is plain text, not a pattern.
		assertEquals("雷雨<font color=\"#ff5400\">(加场)</font>", StringUtils.textDecorator("雷雨(加场)", "(加场)"));
		// The plus sign is matched as a character, not as a repetition.
		assertEquals("<font color=\"#ff5400\">1+1</font>", StringUtils.textDecorator("1+1", "1+1"));
	}
}
