package com.welmeto.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The search highlighting and matching that the search lists rest on. */
public class StringUtilsTest {

	@Test
	public void textDecoratorWrapsEveryHitOfTheKeyword() {
		assertEquals("<font color=\"#ff5400\">周杰伦</font>演唱会 <font color=\"#ff5400\">周杰伦</font>",
				StringUtils.textDecorator("周杰伦演唱会 周杰伦", "周杰伦"));
		assertEquals("话剧", StringUtils.textDecorator("话剧", "音乐会"));
	}

	@Test
	public void matchFindsTheKeywordAfterLeadingText() {
		assertTrue(StringUtils.match("上海大剧院", "大剧院"));
		assertFalse(StringUtils.match("剧院", "大剧院"));
		assertFalse(StringUtils.match(null, "剧"));
	}
}
