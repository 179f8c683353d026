/*
 * Saves an area on the profile, then reopens the profile to check that the area shows and that a
 * newly bound mobile shows. Each opening goes through the Me tab's avatar, and the controller is
 * kept for the second opening so the screen can be stopped and resumed around the binding.
 */
package com.welmeto.xsq.activity.account;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The profile shows the area saved there and a mobile bound from it. */
public class ProfileJoinsTest extends AccountTestCase {

	/**
	 * Returns the controller rather than the activity, so the caller can drive its lifecycle.
	 * Opening the profile requires a signed-in member whose nick the Me tab already shows.
	 */
	private static ActivityController<EditMemberInfoActivity> openProfile() throws Exception {
		MainActivity main = meTab();
		final View me = me(main);
		assertTrue(waitFor(() -> texts(me).contains(NICK)));
		me.findViewById(R.id.imageView2).performClick();
		return Robolectric.buildActivity(EditMemberInfoActivity.class, started(EditMemberInfoActivity.class)).setup();
	}

	@Test
	public void theSavedAreaAndANewlyBoundMobileShow() throws Exception {
		signIn();
		// Clearing the member's bound mobile on the stub server is what makes the reopened profile
		// show the unbound label.
		member("memberId", MEMBER).addProperty("bindMobile", "");
		EditMemberInfoActivity edit = openProfile().get();
		click(edit, R.id.rl_area);
		dialogWith(R.id.btnSubmit).findViewById(R.id.btnSubmit).performClick();
		click(edit, R.id.btn_save);
		assertTrue(waitFor(edit::isFinishing));

		ActivityController<EditMemberInfoActivity> again = openProfile();
		assertTrue(shows(again.get(), "北京市 北京市"));
		assertTrue(shows(again.get(), "未绑定"));
		click(again.get(), R.id.rl_mobile);
		// The profile is stopped while the bind screen runs and is restarted afterwards, as on a
		// phone. The new number must appear after resuming, so the profile has to reload the
		// member when it comes back.
		again.pause().stop();
		bindMobile(follow(BindMobileActivity.class), "13900000003");
		again.restart().resume();
		assertTrue(shows(again.get(), "13900000003"));
	}
}
