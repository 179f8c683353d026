/*
 * Shared helpers for the order-area Robolectric tests on a tall 360dp by 1600dp screen. signIn
 * stores a server session token in ApiToken, and meTab builds MainActivity and switches it to its
 * Me tab. next turns an intent a screen has recorded into a live activity, and click and waitText
 * find views by their visible text. Every UI action is followed by draining the main looper, so
 * work the click posted has run before any assertion.
 */
package com.welmeto.xsq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.AppTestCase;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.SharedValueUtils;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** Helpers of the order-area tests: sign-in through the server's session, the Me tab, clicks by text. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class OrdersTestCase extends AppTestCase {

	/** Signs the member in as the login screen leaves it: the server's TOKEN stored by ApiToken. */
	static void signIn(String memberId) {
		// The token comes from StubServer's state for this member, so call this before any screen
		// that sends requests is built.
		ApiToken.getInstance().setToken(StubServer.state().openSession(memberId));
	}

	/** The main screen on its Me tab, once the start has stored the server's system parameters. */
	static MainActivity meTab() throws Exception {
		// Stored before the activity is built, so its start already reads the flag as set.
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The Me tab is opened only after the start has saved this key, so the tab is not used
		// before the start-up requests have answered.
		waitFor(() -> SharedValueUtils.getString("customerserv", null) != null);
		// performClick only queues the tab's work, and idle then runs it, so the tab's views exist
		// before the caller looks for them.
		main.findViewById(R.id.am_tab_user).performClick();
		idle();
		return main;
	}

	static void idle() {
		// Runs every task queued on the main looper that is due now. Delayed tasks stay queued,
		// which is why some tests use idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity the given one asks for (waiting for it), as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// This polls rather than reading once, because the start may come from a callback that
		// runs later. peek leaves the intent queued so the next line can take it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		// The intent is compared by class name, so a start of any other activity fails here
		// instead of building the wrong screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The intent is passed on so the new activity sees the extras its caller put in. setup
		// runs create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static View root(Activity activity) {
		// The decor view holds the whole window, so text searches also reach the title bar as well
		// as the content.
		return activity.getWindow().getDecorView();
	}

	/** Waits until the text shows below the view. */
	static void waitText(final View view, final String text) throws Exception {
		// waitFor returns false on timeout. The error then lists every text found under the view,
		// to show what was on screen instead.
		if (!waitFor(() -> withText(view, text) != null)) {
			throw new AssertionError("'" + text + "' not shown in " + texts(view));
		}
	}

	/**
	 * Finds the text, then climbs to the nearest clickable ancestor. For example, a plain label
	 * inside a clickable row clicks the row.
	 */
	static void click(View view, String text) throws Exception {
		waitText(view, text);
		View target = withText(view, text);
		// The loop stops at the root, whose parent is not a View. If no ancestor is clickable, the
		// last view reached is clicked.
		while (!target.isClickable() && target.getParent() instanceof View) {
			// A row inside an AdapterView fires the list's item click with the row's position and
			// id, as a tap would, because the row itself is often not clickable.
			if (target.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) target.getParent();
				int position = list.getPositionForView(target);
				list.performItemClick(target, position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
			target = (View) target.getParent();
		}
		target.performClick();
		idle();
	}

	/** Clicks the text in the dialog shown last. */
	static void clickInDialog(String text) throws Exception {
		// Only the most recent dialog is searched, so a dialog from an earlier click that is still
		// showing is not reached.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		click(dialog.getWindow().getDecorView(), text);
	}
}
