/*
 * Exercises the show page's follow toggle, its date and sort popups, and its comment tab against
 * StubServer. Server data is changed before the page opens so the page loads it: either a favorite
 * already stored, or events moved onto today and tomorrow. The popup helper taps a tab and returns
 * the latest popup window, from which both the calendar and the sort list are read.
 */
package com.welmeto.xsq.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonArray;
import com.welmeto.xsq.activity.bbs.post.PostEditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import stub.server.StubServer;

/** The show detail page: unfollowing, a second event chosen in the calendar, a new comment. */
public class ShowDetailJoinsTest extends BuyTestCase {

	@Test
	public void tappingTheFollowOfAFollowedShowUnfollowsIt() throws Exception {
		startAppAndLogin();
		// Stores A1001 among MEMBER's favorites before the page opens, so the follow icon starts
		// out selected.
		JsonArray followed = new JsonArray();
		followed.add("A1001");
		StubServer.state().object("favorites").add(MEMBER, followed);
		TicketChooseListActivity page = openShow("A1001");
		View follow = page.findViewById(R.id.iv_follow);
		assertTrue(follow.isSelected());
		follow.performClick();
		assertTrue(waitFor(() -> !follow.isSelected()));
		// Unfollowing also removes the show from the stored favorites.
		assertFalse(StubServer.state().object("favorites").getAsJsonArray(MEMBER).toString().contains("A1001"));
	}

	private static PopupWindow popup(TicketChooseListActivity page, int option) {
		page.findViewById(option).performClick();
		// Waits briefly so the popup opened by the tap is the latest window read next.
		later(300);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void theEventChosenOnAnotherDateStaysChosen() throws Exception {
		// the show's two events fall on today and tomorrow, so the calendar shows both
		LocalDate today = LocalDate.now();
		// The dates are changed before login so the page reads them; the calendar tags each day
		// with its ISO date string.
		find("events", "eventId", "9001").addProperty("eventDate", today.toString());
		find("events", "eventId", "9011").addProperty("eventDate", today.plusDays(1).toString());
		startAppAndLogin();
		TicketChooseListActivity page = openShow("A1001");
		View dates = popup(page, R.id.rb_time).getContentView();
		View tomorrow = dates.findViewWithTag(today.plusDays(1).toString());
		// Keeps clicking tomorrow until its event row appears in the popup.
		assertTrue(settle(() -> {
			tomorrow.performClick();
			return withText(dates, "2026-03-02 周一 19:30") != null;
		}));
		row(dates, "2026-03-02 周一 19:30", R.id.ll_item).performClick();
		View none = page.findViewById(R.id.lc_null);
		// The chosen event has no listings, so the empty view shows and the time tab names that
		// event.
		assertTrue(waitFor(() -> none.getVisibility() == View.VISIBLE));
		assertEquals("场次 2026-03-02 周一 19:30", ((TextView) page.findViewById(R.id.rb_time)).getText().toString());

		withText(popup(page, R.id.rb_sort).getContentView(), "价格从低到高").performClick();
		// After sorting, the empty view still shows, so the sort keeps the event that was chosen.
		settle(1500);
		assertEquals(View.VISIBLE, none.getVisibility());
	}

	@Test
	public void aPostedCommentShowsOnTheInteractionTab() throws Exception {
		startAppAndLogin();
		TicketChooseListActivity page = openShow("A1001");
		page.findViewById(R.id.rb_interaction).performClick();
		// The interaction tab first lists a comment already stored for the show.
		waitShown(page, "灯光舞美都很用心，安可唱了三首！");
		drain();
		page.findViewById(R.id.btn_comment).performClick();
		// The comment button starts the edit page for a result, which is passed back to the show
		// page once the edit page finishes.
		ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
		PostEditActivity edit = start(PostEditActivity.class, asked.intent);
		((RatingBar) edit.findViewById(R.id.rb_score)).setRating(4);
		((EditText) edit.findViewById(R.id.title)).setText("值得一看");
		((EditText) edit.findViewById(R.id.content)).setText("音响很好，座位舒服。");
		tap(edit.getWindow().getDecorView(), "发表");
		assertTrue(waitFor(edit::isFinishing));
		shadowOf(page).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// After taking the result, the page lists the newly posted comment.
		waitShown(page, "音响很好，座位舒服。");
	}
}
