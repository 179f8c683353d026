/*
 * Base for the home-area tests, adding to AppTestCase the steps they share: a session token from
 * the stub server, a started main screen, and explicit intents built into running activities. It
 * also reads the next intent an activity started and taps the view that shows some text. Every
 * step that clicks or reads started activities first drains the main looper, so posted work has
 * run.
 */
package com.welmeto.xsq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.SharedValueUtils;

import org.robolectric.Robolectric;


import stub.server.StubServer;

/** Helpers of the home-area tests: the main screen, signing in, finding views by text, the next screen. */
public abstract class HomeAreaTestCase extends AppTestCase {

	/**
	 * Saves the guide page as already shown before building MainActivity, then waits for the home
	 * text, so a caller gets the screen after its first data is in. The result of waitFor is
	 * ignored here, so a screen that never fills is returned as it stands.
	 */
	protected MainActivity startMain() throws Exception {
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, true);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> texts(main.getWindow().getDecorView()).contains(StartTest.HOME_TEXT));
		return main;
	}

	/** Signs the member in as the login screen would: the server's session token is stored. */
	protected static void signIn(String memberId) {
		ApiToken.getInstance().setToken(StubServer.state().openSession(memberId));
	}

	/** Starts the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		// The intent must name a component, and the class is loaded by that name. The cast to T is
		// unchecked, so a mismatch fails with ClassCastException where the caller assigns the
		// result.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}


	protected static Intent next(Activity activity) {
		// Drains posted work first, so a start that a click queued is recorded.
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
		// the next one, or null when none is left.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String target(Intent intent) {
		// Returns null for no intent or an implicit one, such as the ACTION_VIEW browser intent,
		// so tests can compare the result with a class name.
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}


	/** Clicks the nearest clickable view or list row that holds the text (what the user taps), once it shows. */
	protected static void clickText(View root, String text) throws Exception {
		waitFor(() -> withText(root, text) != null);
		View v = withText(root, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in " + texts(root));
		}
		// Climbs from the view that holds the text to the first clickable ancestor. A row met
		// inside an AdapterView is handed to the list as an item click at its position instead. If
		// no ancestor is clickable, the topmost view is clicked.
		while (!v.isClickable() && v.getParent() instanceof View) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				list.performItemClick(v, list.getPositionForView(v), 0);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
