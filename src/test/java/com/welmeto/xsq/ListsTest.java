/*
 * Opens three lists against the stub server and checks that each shows its title and shows.
 * Tapping a row must then start the ticket screen for the right show. The recommended module and
 * the special list are reached through IntentAction from the main screen. The big events screen is
 * built directly; one of its entries opens the web screen and another opens a show.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmeto.xsq.activity.MarketingActivitysActivity;
import com.welmeto.xsq.activity.ShowcaseActivity;
import com.welmeto.xsq.activity.SpecialListActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.Event;
import com.welmeto.xsq.utils.IntentAction;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The lists IntentAction and the home "more" open: recommended module, special list, big events. */
public class ListsTest extends HomeAreaTestCase {

	@Test
	public void aRecommendedModuleListsItsShowsAndOpensOne() throws Exception {
		Activity main = startMain();
		// Module 2 with a null flag opens the showcase, which lists the module's name and its
		// shows.
		IntentAction.toActionByPage(main, "2", "最新上架", null);
		ShowcaseActivity showcase = open(next(main));
		View screen = showcase.getWindow().getDecorView();
		assertTrue(settle(() -> texts(screen).containsAll(Arrays.asList("最新上架", "经典话剧《雷雨》", "城市篮球联赛总决赛"))));
		// clickText hands the row to its list as an item click. next on the showcase then reads
		// what that click started.
		clickText(screen, "城市篮球联赛总决赛");
		assertEquals("A1004", act(next(showcase)).getActCode());
	}

	@Test
	public void theSpecialListOpensItsShows() throws Exception {
		Activity main = startMain();
		IntentAction.toActionByActivity(main, new Event("", "", "list"));
		SpecialListActivity special = open(next(main));
		View screen = special.getWindow().getDecorView();
		assertTrue(settle(() -> texts(screen).containsAll(Arrays.asList("专题", "星光之夜演唱会", "城市篮球联赛总决赛"))));
		clickText(screen, "星光之夜演唱会");
		assertEquals("A1001", act(next(special)).getActCode());
	}

	@Test
	public void bigEventsFollowTheirEvents() throws Exception {
		// Built on its own, not through the main screen, and without signing in.
		MarketingActivitysActivity events = Robolectric.buildActivity(MarketingActivitysActivity.class).setup().get();
		View screen = events.getWindow().getDecorView();
		assertTrue(settle(() -> texts(screen).containsAll(Arrays.asList("会员专享", "购票立减", "星光之夜", "早鸟票"))));
		// The first entry leads to the web screen. The second is tied to the show A1001 and opens
		// its ticket screen.
		clickText(screen, "会员专享");
		assertEquals(WebJSActivity.class.getName(), target(next(events)));
		clickText(screen, "星光之夜");
		assertEquals("A1001", act(next(events)).getActCode());
	}

	/**
	 * The target must be the ticket screen. The show comes from the extra named by ActModel's
	 * simple class name.
	 */
	private static ActModel act(Intent intent) {
		assertEquals(TicketChooseListActivity.class.getName(), target(intent));
		return (ActModel) intent.getSerializableExtra(ActModel.class.getSimpleName());
	}
}
