/*
 * Starts the cashier activity and drives its DalreLiaBridge for a field named pwd. The field is
 * created, configured, initialised and shown in that order. Keys are then tapped on the popup
 * keyboard, and the test checks the masked text, the pass level and a backspace. Finally a licence
 * is set that LicenseManager rejects for this activity, and the test checks each output call's
 * empty result.
 */
package com.galtaria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welmeto.xsq.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.dalrelia.DalreLiaEdit;
import cn.dalrelia.LicenseManager;

/**
 * The secure keyboard as the WING cashier page drives it through its bridge: the input rules hold
 * (allowed characters, length, masking, deleting), while the refused licence gives no output.
 */
public class SecureKeyboardTest extends AppTestCase {

	@Test
	public void inputRulesHoldAndTheRefusedLicenceGivesNoOutput() {
		H5PayActivity cashier = Robolectric.buildActivity(H5PayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), H5PayActivity.class).putExtra("arg_order_info", "orderSn=XS1")).setup().get();
		// Every bridge call names the field pwd, which newDalreLia creates before any setting is
		// applied to it.
		DalreLiaBridge bridge = DalreLiaBridge.getInstance(cashier);
		bridge.newDalreLia("pwd");
		bridge.setMaxLength("pwd", 6);
		bridge.setInputRegex("pwd", "[0-9]");
		bridge.setNumberORLetterPad("pwd", true);
		bridge.initDalreLiaKeyBoard("pwd");
		bridge.StartDalreLiaKeyBoard("pwd");
		assertTrue(bridge.isKeyBoardShowing("pwd"));

		// The keyboard is the most recent popup window, and its keys are found by their view tags.
		View keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (String key : new String[]{"1", "2", "a", "3", "5", "8", "9", "7"}) {
			keys.findViewWithTag(key).performClick();
		}
		// the letter is refused and the seventh digit is over the length; the field shows only stars
		assertEquals("******", bridge.getText("pwd"));
		assertEquals(1, bridge.getPassLevel("pwd"));
		keys.findViewWithTag("backspace").performClick();
		// One backspace removes one character, leaving five stars.
		assertEquals("*****", bridge.getText("pwd"));

		DalreLiaEdit.setLicense("any licence text");
		// Because the licence is refused, the output calls return null, null and 0.
		assertFalse(LicenseManager.getInstance().isLicenseValid(cashier));
		assertNull(bridge.getOutput1("pwd", "random"));
		assertNull(bridge.getOutput2("pwd"));
		assertEquals(0, bridge.getOutput3("pwd"));
	}
}
