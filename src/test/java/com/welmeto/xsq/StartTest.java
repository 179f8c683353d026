/*
 * Robolectric tests of the app's start: each builds MainActivity or GuidePageActivity through an
 * ActivityController, taps views, idles the main looper, and checks which activity was started
 * next, which ViewPager page is current and which fragment sits at each index. Tests that should
 * land on the main screen first store GUIDE_SHOWN as true, because without it the first launch
 * forwards to the guide and finishes. The home-tab test polls with waitFor, since its text only
 * appears after the server has answered.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.fragment.begTicket.BegTicketFragment;
import com.welmeto.xsq.fragment.home.AddTckSearchFragment;
import com.welmeto.xsq.fragment.home.NewHomeFragment;
import com.welmeto.xsq.fragment.home.UserFragment;
import com.welmeto.xsq.utils.SharedValueUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The program's start: guide, main screen, its tabs, and the home tab filled from the server. */
public class StartTest extends AppTestCase {

	/**
	 * Stores the guide as seen before building, so setup() (create, start, resume) leaves
	 * MainActivity in place instead of redirecting to the guide; a null intent gives a plain
	 * launch.
	 */
	private MainActivity startMain(Intent intent) {
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
		return controller.setup().get();
	}

	@Test
	public void homeTabShowsDataFromTheServer() throws Exception {
		final MainActivity main = startMain(null);
		assertTrue(main.getFragmentByIndex(0) instanceof NewHomeFragment);
		// The polled result is asserted on its own line with the full list of texts as the failure
		// message, so a failing run shows what the screen did hold.
		boolean shown = waitFor(() -> texts(main.getWindow().getDecorView()).contains(HOME_TEXT));
		assertTrue(texts(main.getWindow().getDecorView()).toString(), shown);
	}

	/** A text of the seed data that the home tab shows once it has loaded. */
	static final String HOME_TEXT = "星光之夜演唱会";

	@Test
	public void guideShowsOnFirstStartAndLeadsToTheMainScreen() throws Exception {
		// GUIDE_SHOWN is not set here, so this first launch must start the guide and finish
		// itself.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());

		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.agp_vp);
		// Jumps to the last guide page without animation; idling the main looper then lets the
		// pager lay that page out, so its enter button exists.
		pager.setCurrentItem(guide.bgResids.length - 1, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View enter = null;
		// The pager also keeps neighbouring pages as children, so the loop keeps the button that
		// is visible rather than the first one it finds.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.fgp_btn);
			if (button != null && button.getVisibility() == View.VISIBLE) {
				enter = button;
			}
		}
		assertNotNull(enter);
		enter.performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Tapping enter stores the flag, which is why the second launch below starts nothing and
		// becomes the instance that getInstance returns.
		assertTrue(SharedValueUtils.getBoolean(GuidePageActivity.GUIDE_SHOWN, false));

		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(null, shadowOf(second).getNextStartedActivity());
		assertEquals(second, MainActivity.getInstance());
	}

	@Test
	public void eachTabShowsItsPage() {
		MainActivity main = startMain(null);
		ViewPager pager = (ViewPager) main.findViewById(R.id.am_vp);
		// pages, TABS and the pager's items share one index: tab i must make page i current, hold
		// a fragment of class pages[i], and have its view created.
		Class<?>[] pages = {NewHomeFragment.class, AddTckSearchFragment.class, BegTicketFragment.class, UserFragment.class};
		for (int i = 0; i < pages.length; i++) {
			main.findViewById(TABS[i]).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(i, pager.getCurrentItem());
			assertTrue(pages[i].isInstance(main.getFragmentByIndex(i)));
			assertNotNull(main.getFragmentByIndex(i).getView());
		}
	}

	/**
	 * Tab view ids in pager order; a new tab needs its id and its page class at the same index in
	 * both arrays.
	 */
	private static final int[] TABS = {R.id.am_tab_home, R.id.am_tab_sell, R.id.am_tab_beg, R.id.am_tab_user};

	@Test
	public void startActivityWithTabThreeLandsOnTheMeTab() {
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, true);
		// startActivity only builds and starts an intent; the test takes it from the application's
		// queue and builds MainActivity from it, to check that tab index 3 is honoured.
		MainActivity.startActivity(RuntimeEnvironment.getApplication(), 3);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(3, ((ViewPager) main.findViewById(R.id.am_vp)).getCurrentItem());
		assertTrue(main.getFragmentByIndex(3) instanceof UserFragment);
	}
}
