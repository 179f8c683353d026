/*
 * Gives the community tests their shared moves on top of AppTestCase. A member is signed in by
 * writing the stub session token and the cached member. A started intent is followed into a real
 * activity, results are fed back, and the main looper is run. Views are found and tapped by their
 * text. next() records the intent it followed in lastIntent, which finishInto() needs as its
 * startedWith argument to route the result. Text searches go depth first over visible views only.
 */
package com.welmeto.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welmeto.xsq.AppTestCase;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stub.server.StubServer;

/** Helpers of the community tests: sign-in, following the app from screen to screen, finding and tapping texts. */
abstract class CommunityTestCase extends AppTestCase {

	/** The intent of the last screen followed with next(), for handing its result back. */
	Intent lastIntent;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Signs the member in as the login screen leaves it: the server's token and the cached member. */
	static void login(String memberId) {
		// The token comes from a new session on the stub server. The member record is read from
		// the same state, so the cache matches what the server knows.
		ApiToken.getInstance().setToken(StubServer.state().openSession(memberId));
		Member member = new Gson().fromJson(StubServer.state().find("members", "memberId", memberId), Member.class);
		CacheManager.getInstance().saveCacheMember(member);
	}

	/** Starts the screen that the activity started last, checking its class. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the oldest intent the activity started that has not been read yet, so each call
		// gets the next screen in start order.
		lastIntent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), lastIntent);
		assertEquals(type.getName(), lastIntent.getComponent().getClassName());
		return Robolectric.buildActivity(type, lastIntent).setup().get();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	void finishInto(Activity finished, Intent startedWith, Activity caller) {
		assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
		// Delivers the finished screen's result code and data to the caller, as if the started
		// intent had returned.
		shadowOf(caller).receiveResult(startedWith, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	/** Runs the main looper including what is posted with a short delay. */
	static void settle() {
		// 200 ms of simulated time lets posts with small delays run, not only those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static boolean shows(final Activity a, final String text) throws Exception {
		return waitFor(() -> texts(a).contains(text));
	}

	static void assertShows(Activity a, String... wanted) throws Exception {
		for (String text : wanted) {
			assertTrue(text + " not in " + texts(a), shows(a, text));
		}
	}

	static View find(View root, String text) {
		// A hidden subtree, GONE or INVISIBLE, is skipped whole, so its texts are never found or
		// tapped.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares against any CharSequence, so styled text with spans still matches
		// by its characters.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Taps the first shown text, or the nearest of its parents that takes taps. */
	static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull(text + " not in " + texts(root), v);
		// Climbs to the nearest ancestor with a click listener, for texts inside a clickable row
		// or button. If none has one, the topmost view is clicked.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps a text of the menu window shown last. */
	static void tapMenu(String text) {
		// Only the popup window shown last is searched.
		PopupWindow window = shadowOf(app()).getLatestPopupWindow();
		assertNotNull("no menu shown", window);
		tap(window.getContentView(), text);
	}
}
