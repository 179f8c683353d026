/*
 * Shared static helpers for the account tests. They sign member M001 in by opening a session in
 * StubServer's state and giving its token to ApiToken, and they open the main screen on its Me
 * tab. They also type into and click views by id, find shown dialogs, and read back the intents
 * the app started and the records and SMS codes StubServer holds. Helpers that click idle the main
 * looper afterwards, so posted UI work has run before the next assertion.
 */
package com.welmeto.xsq.activity.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonObject;
import com.welmeto.xsq.AppTestCase;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.edit.EditView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;
import stub.server.StubServer;

/** Helpers of the account tests: the Me tab, typing and clicking, the screen a screen started. */
public abstract class AccountTestCase extends AppTestCase {

	static final String MEMBER = "M001";
	static final String MOBILE = "13800000001";
	static final String PWD = "123456";
	static final String NICK = "小观众";


	/** The last intent started for the class (started intents are kept in one queue), or null. */
	static Intent started(Class<?> type) {
		Intent found = null;
		Intent next;
		// Draining the whole queue means each call uses up every pending start, so a later call
		// sees only intents started after it; a call with an unrelated class just empties the
		// queue.
		while ((next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				found = next;
			}
		}
		return found;
	}

	/** Starts the screen of the class that the app has just started. */
	static <T extends Activity> T follow(Class<T> type) {
		Intent intent = started(type);
		assertNotNull("not started: " + type.getSimpleName(), intent);
		return start(type, intent);
	}

	static void signIn() {
		// openSession gives the token of a new session for MEMBER; handing it to ApiToken makes
		// the app's requests count as that member.
		ApiToken.getInstance().setToken(StubServer.state().openSession(MEMBER));
	}

	/** The main screen on the Me tab. */
	static MainActivity meTab() {
		// Skips the guide so MainActivity stays, then selects the user tab, the fragment at index
		// 3 that me() returns.
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.am_tab_user).performClick();
		idle();
		return main;
	}

	static View me(MainActivity main) {
		return main.getFragmentByIndex(3).getView();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String text) {
		View v = a.findViewById(id);
		// EditView is tried first and set through its own setText; any other view is cast to
		// EditText, so an id of a different widget throws ClassCastException.
		if (v instanceof EditView) {
			((EditView) v).setText(text);
		} else {
			((EditText) v).setText(text);
		}
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}


	/** The shown dialog that holds a view with the id, or null. */
	static Dialog dialogWith(int id) {
		// The shadow's list can hold dialogs that are no longer showing, hence the isShowing check
		// before matching the id.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	static boolean shows(Activity a, String text) {
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static JsonObject member(String field, String value) {
		return StubServer.state().find("members", field, value);
	}

	/** Binds the mobile number on the bind screen with the SMS code the server stand-in sends, until the screen closes. */
	static void bindMobile(final BindMobileActivity bind, final String mobile) throws Exception {
		type(bind, R.id.mobile, mobile);
		// The code button is found by its text within the mobile field; StubServer records the SMS
		// code only once the request is answered, hence the wait.
		withText(bind.findViewById(R.id.mobile), "获取验证码").performClick();
		assertTrue(waitFor(() -> smsCode(mobile) != null));
		type(bind, R.id.code, smsCode(mobile));
		click(bind, R.id.btn_submit);
		// The bind screen finishes only on success; with a wrong code it stays open and the
		// assertion fails once waitFor gives up.
		assertTrue(waitFor(bind::isFinishing));
	}

	/** The SMS code the server stand-in has sent to the mobile number, or null. */
	static String smsCode(String mobile) {
		// Reads the code field of the smsCodes record for the number, null while none is recorded.
		return State.str(StubServer.state().find("smsCodes", "mobile", mobile), "code");
	}
}
