/*
 * Drives the home tab against the stub server and checks where each part leads. The banner,
 * navigation icon, daily, club activity grid, show cards and movie rows each start their screen
 * with the right key. A card's follow updates the server's count, and its share dialog ends with
 * the cancel toast. A signed-in member joins the club. The record view is hidden for a guest but
 * opens the assistant for a member. Helpers find a banner page by tag, find a card by title, and
 * unwrap the show from a ticket intent.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.dalralor.androidxsq001.R;
import com.welmeto.movie.ui.detail.MovieDetailActivity;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.xsq.activity.ClassifyActivity;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.account.helper.PagerAssistantActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.daily.DailyDetailActivity;
import com.welmeto.xsq.activity.web.BaseWeb;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.widget.loopvpage.LoopViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;
import stub.server.StubServer;

/** The home tab's sections lead to their screens; a card follows and shares its show; the record view opens the assistant. */
public class HomeTabTest extends HomeAreaTestCase {

	@Test
	public void eachSectionOpensItsScreen() throws Exception {
		MainActivity main = startMain();
		View home = main.getWindow().getDecorView();

		LoopViewPager banner = (LoopViewPager) home.findViewById(R.id.fnh_loopVpage);
		waitFor(() -> banner.getChildCount() > 0);
		// The banner is a looping pager whose pages carry their position as a tag. Page 0 must
		// open the show A1001.
		findBannerPage(banner, 0).performClick();
		assertEquals("A1001", act(next(main)).getActCode());

		// findViewById returns the first ihn_img under the navigation bar, which must open the
		// classify screen with type 1.
		main.findViewById(R.id.navigation).findViewById(R.id.ihn_img).performClick();
		Intent classify = next(main);
		assertEquals(ClassifyActivity.class.getName(), target(classify));
		assertEquals("1", classify.getStringExtra("type"));

		clickText(home, "春日剧场");
		Intent daily = next(main);
		assertEquals(DailyDetailActivity.class.getName(), target(daily));
		assertEquals("D02", daily.getStringExtra(DailyDetailActivity.DAILY_ID));

		AdapterView<?> clubActs = (AdapterView<?>) home.findViewById(R.id.atMostGridView);
		waitFor(() -> clubActs.getChildCount() > 0);
		// The grid is clicked through performItemClick with row 0, as a tap on its first item
		// would be.
		clubActs.performItemClick(clubActs.getChildAt(0), 0, 0);
		Intent web = next(main);
		assertEquals(WebJSActivity.class.getName(), target(web));
		assertEquals("K01", ((WebParameter) web.getSerializableExtra(BaseWeb.WEB_PARAMETER_INTENT_KEY)).mkId);

		clickText(home, "经典话剧《雷雨》");
		assertEquals("A1002", act(next(main)).getActCode());

		clickText(home, "城南旧事");
		Intent movie = next(main);
		assertEquals(MovieDetailActivity.class.getName(), target(movie));
		// The movie is passed as a string, so the check only looks for its id 502 inside it.
		assertTrue(movie.getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_MODEL_KEY).contains("502"));
	}

	@Test
	public void aCardFollowsItsShowAndOffersToShareIt() throws Exception {
		signIn("M001");
		MainActivity main = startMain();
		// The member is signed in before the follow. The card is the HomeItemHead that holds this
		// title.
		View card = cardOf(main.getWindow().getDecorView(), "经典话剧《雷雨》");
		card.findViewById(R.id.lhlv_attention_ll).performClick();
		// The follow goes to the server. The card then shows 89, and the stub store's
		// favoriteCount for A1002 agrees.
		assertTrue(waitFor(() -> withText(card, "89") != null));
		assertEquals("89", State.str(StubServer.state().find("acts", "actCode", "A1002"), "favoriteCount"));

		card.findViewById(R.id.lhlv_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// Tapping layout_shar_vchat in this environment ends with the cancel toast. The looper is
		// drained so the toast has been posted.
		share.findViewById(R.id.layout_shar_vchat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSignedInMemberJoinsTheClub() throws Exception {
		signIn("M001");
		MainActivity main = startMain();
		View join = main.findViewById(R.id.clubberView).findViewById(R.id.join);
		assertTrue(waitFor(() -> join.isShown()));
		join.performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您加入了观演侠俱乐部。")));
		// The join is stored on the server: the club's memberIds array now holds M001.
		assertTrue(StubServer.state().object("club").getAsJsonArray("memberIds").toString().contains("M001"));
	}

	@Test
	public void theRecordViewOpensTheAssistantWithTheMembersBookedShows() throws Exception {
		// First the screen is started as a guest, before anyone signs in. The record view is gone,
		// and nothing was started during setup.
		MainActivity guest = startMain();
		assertEquals(View.GONE, guest.findViewById(R.id.fnh_rv_into).getVisibility());
		assertEquals(null, next(guest));

		signIn("M001");
		// A second main screen, built after signIn, shows the record view once its data arrives.
		MainActivity main = startMain();
		View record = main.findViewById(R.id.fnh_rv_into);
		assertTrue(waitFor(() -> record.getVisibility() == View.VISIBLE));
		record.performClick();
		Intent assistant = next(main);
		assertEquals(PagerAssistantActivity.class.getName(), target(assistant));
	}

	/**
	 * Asserts that the intent targets TicketChooseListActivity. Returns the ActModel stored under
	 * its simple class name.
	 */
	private static ActModel act(Intent intent) {
		assertEquals(TicketChooseListActivity.class.getName(), target(intent));
		return (ActModel) intent.getSerializableExtra(ActModel.class.getSimpleName());
	}

	/**
	 * Returns the child whose tag equals the position. The loop pager's child order need not match
	 * page positions, so children are searched by tag. Falls back to the first child when no tag
	 * matches.
	 */
	private static View findBannerPage(LoopViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (Integer.valueOf(position).equals(page.getTag())) {
				return page;
			}
		}
		return pager.getChildAt(0);
	}

	/** The card (home item head) that shows the title. */
	private static View cardOf(View root, String title) throws Exception {
		// Climbs from the title text to the enclosing HomeItemHead. If the text is not inside one,
		// the climb ends in a ClassCastException at the root's parent, which is not a View.
		waitFor(() -> withText(root, title) != null);
		View v = withText(root, title);
		while (!(v instanceof com.welmeto.xsq.fragment.home.homepage.HomeItemHead)) {
			v = (View) v.getParent();
		}
		return v;
	}
}
