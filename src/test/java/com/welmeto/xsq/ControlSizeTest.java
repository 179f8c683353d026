/*
 * Checks, on a 360x720dp xhdpi screen, that the main screen's wired controls show and are larger
 * than a one-dp line, and that the record view ends above the tab bar. It signs in, starts the
 * main screen, waits for the record view to lay out, then measures each control and compares
 * window positions.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.utils.XsqUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The main screen's controls that the code finds and wires show with a size a person can see and tap. */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ControlSizeTest extends HomeAreaTestCase {

	@Test
	public void theMainScreensControlsShowWithASizeAndTheRecordViewAboveTheTabs() throws Exception {
		signIn("M001");
		MainActivity main = startMain();
		View record = main.findViewById(R.id.fnh_rv_into);
		assertTrue(settle(() -> record.isShown() && record.getHeight() > 0));
		// Pins the starting state: no city name is set before anything is measured.
		assertEquals("", XsqUtils.getCityName());

		View[] controls = {main.findViewById(R.id.am_tab_home).findViewById(R.id.icon2), main.findViewById(R.id.fnh_city_ll),
				main.findViewById(R.id.tv_net_plice), main.findViewById(R.id.lhlv_share), main.findViewById(R.id.lhlv_attention_ll), record};
		// One dp in pixels. At xhdpi density 2.0 this rounds to 2, so each control must be at
		// least 3 px on each side.
		int line = Math.round(main.getResources().getDisplayMetrics().density);
		for (View control : controls) {
			String name = main.getResources().getResourceEntryName(control.getId());
			assertTrue(name + " " + control.getWidth() + "x" + control.getHeight(),
					control.isShown() && control.getWidth() > line && control.getHeight() > line);
		}

		// Both positions are in window coordinates. The record view's bottom edge, its top plus
		// its height, must not pass the top of the tab bar.
		int[] at = new int[2];
		main.findViewById(R.id.am_tab_home).getLocationInWindow(at);
		int tabsTop = at[1];
		record.getLocationInWindow(at);
		assertTrue(at[1] + " + " + record.getHeight() + " > " + tabsTop, at[1] + record.getHeight() <= tabsTop);
	}
}
