/*
 * Shared base of the buying tests, built on AppTestCase. It starts the app as a signed-in member,
 * follows the screens the app starts through the application shadow, and finds views by text or
 * id. Intents are consumed in order by drain() and started(), so a test should drain before an
 * action whose screen it wants to catch. The wait helpers run the main looper until a condition
 * holds.
 */
package com.welmeto.xsq.activity.buy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welmeto.xsq.AppTestCase;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.State;
import stub.server.StubServer;

/** Helpers of the buying tests: sign-in, starting screens the way the app does, finding views. */
public abstract class BuyTestCase extends AppTestCase {

	/**
	 * The member whose session startAppAndLogin opens. Tests look up this id in the server's
	 * collections, such as wallets and likers.
	 */
	protected static final String MEMBER = "M001";

	/**
	 * The app's start for a signed-in member, as on a phone: the main screen stores the start
	 * parameters (ticket tags and the rest) that later screens read, and its Me tab, once shown,
	 * caches the member.
	 */
	protected static void startAppAndLogin() throws Exception {
		// Marks the guide as seen, so the main screen starts without going through the guide.
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, true);
		// Opens a session for MEMBER on the stub server and gives its token to the app, so no
		// login screen is involved.
		ApiToken.getInstance().setToken(StubServer.state().openSession(MEMBER));
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(com.dalralor.androidxsq001.R.id.am_tab_user).performClick();
		// Waits until the start parameters have been saved under "tags" and the Me tab has cached
		// the member. Later screens read both.
		assertTrue(waitFor(() -> !SharedValueUtils.getString("tags", "").isEmpty()
				&& CacheManager.getInstance().getCacheMember() != null));
		// Drops the screens started during start-up, so that started() sees only what the test
		// starts next.
		drain();
	}

	protected static JsonObject find(String collection, String field, String value) {
		return StubServer.state().find(collection, field, value);
	}

	protected static String str(JsonObject o, String field) {
		return State.str(o, field);
	}

	/** A plain screen to start others from. */
	protected static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}


	/** Forgets the screens started so far. */
	protected static void drain() {
		// The empty body is intended: each call in the condition takes one started intent off the
		// queue, until none is left.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** The next started screen of this type (others are skipped), waiting for it. */
	protected static Intent started(final Class<?> type) throws Exception {
		// A one-element array lets the lambda hand the intent back.
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			// Intents for other screens are taken off the queue and lost, so a later started()
			// cannot find them.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		// If no matching intent arrives, the wait ends and this fails with the screen's name.
		assertNotNull("not started: " + type.getSimpleName(), found[0]);
		return found[0];
	}

	/** The show detail page of an act, opened as the home and search lists open it. */
	protected static TicketChooseListActivity openShow(String actCode) throws Exception {
		// The act record is read from the stub's acts collection and mapped to ActModel with Gson,
		// as the lists pass it on.
		ActModel act = new Gson().fromJson(find("acts", "actCode", actCode), ActModel.class);
		GotoManger.getInstance().GotoTicketDetailActivity(host(), act);
		final TicketChooseListActivity page = start(TicketChooseListActivity.class, started(TicketChooseListActivity.class));
		// the tickets tab fills its head and its list together, once both answers are in
		assertTrue(waitFor(() -> {
			android.widget.TextView sellers = (android.widget.TextView) page.findViewById(com.dalralor.androidxsq001.R.id.tv_ticket_type_num);
			return sellers != null && sellers.getText().length() > 0;
		}));
		return page;
	}

	protected static List<String> shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	protected static void waitShown(final View root, final String text) throws Exception {
		assertTrue(text + " not in " + texts(root), settle(() -> texts(root).contains(text)));
	}


	protected static void waitShown(Activity a, String text) throws Exception {
		waitShown(a.getWindow().getDecorView(), text);
	}

	protected static List<View> views(View root, int id) {
		List<View> out = new ArrayList<>();
		// Only views that are VISIBLE themselves are collected. Their children are still searched
		// even when the parent is hidden.
		if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}


	/** Taps the shown text: the click goes to the view (or the nearest holder) that listens for it. */
	protected static void tap(View root, String text) {
		View v = withText(root, text);
		assertNotNull("no " + text + " in " + texts(root), v);
		// Climbs from the view holding the text to the nearest ancestor with a click listener. If
		// none has one, the top view is clicked.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** The row of a list (the clickable ancestor) that shows this text. */
	protected static View row(View root, String text, int rowId) {
		View v = withText(root, text);
		// Climbs to the ancestor with the row id. The result is null if the text is not found, and
		// then the assert fails.
		while (v != null && v.getId() != rowId) {
			v = (View) v.getParent();
		}
		assertNotNull("no row with " + text, v);
		return v;
	}

	protected static View dialogView() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return d.getWindow().getDecorView();
	}

	/** Moves the main looper's clock on, running what the screens posted for later. */
	protected static void later(long ms) {
		// Runs the tasks posted on the main looper whose time falls within the next ms
		// milliseconds of its clock.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper for a while, for answers that show nothing to wait on. */
	protected static void settle(long ms) throws Exception {
		// Waiting is by wall clock: the condition turns true only after ms real milliseconds, and
		// waitFor keeps working until then.
		final long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() > end);
	}
}
