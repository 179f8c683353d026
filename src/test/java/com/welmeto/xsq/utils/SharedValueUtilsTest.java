/*
 * Checks that the stored preferences hand back the caller's default for a key that was never
 * saved, and again once it is deleted or saved as null, and that the login flag follows whether a
 * token is stored. The first checks only pass if none of these keys is set when the test starts.
 */
package com.welmeto.xsq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmeto.xsq.AppTestCase;

import org.junit.Test;

/** The preferences hand back the caller's default for what was never saved or was saved as null. */
public class SharedValueUtilsTest extends AppTestCase {

	@Test
	public void unsavedAndNulledValuesGiveTheDefault() {
		assertTrue(SharedValueUtils.getBoolean("pushSwitch", true));
		assertEquals(-1, SharedValueUtils.getInt("sysMsgNum", -1));
		assertEquals(7L, SharedValueUtils.getLong("differenceTime", 7L));
		assertEquals("", XsqUtils.getCityCode());
		assertFalse(ApiToken.getInstance().isLogin());

		SharedValueUtils.saveBoolean("pushSwitch", false);
		SharedValueUtils.saveString(Constants.CITYCODE, "310100");
		ApiToken.getInstance().setToken("t1");
		assertFalse(SharedValueUtils.getBoolean("pushSwitch", true));
		assertEquals("310100", XsqUtils.getCityCode());
		assertTrue(ApiToken.getInstance().isLogin());

		// Deleting the token makes both getToken and isLogin return their unset results, and
		// saving null for the city code brings back the same empty result seen before anything was
		// saved.
		ApiToken.getInstance().delete();
		SharedValueUtils.saveString(Constants.CITYCODE, null);
		assertNull(ApiToken.getInstance().getToken());
		assertFalse(ApiToken.getInstance().isLogin());
		assertEquals("", XsqUtils.getCityCode());
	}
}
