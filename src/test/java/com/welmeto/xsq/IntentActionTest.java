/*
 * Checks IntentAction's three routes, using a bare host activity and reading each started intent
 * with next. toActionByActivity maps an event's action word to a ticket screen, a web screen, a
 * browser view, an H5 page or a special list, and shows a toast for an action it does not route.
 * toActionByTab maps a home tab's event action to the showcase, shakedown, sell search or
 * calendar. toActionByPage picks shakedown or showcase from the module and a flag.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.welmeto.xsq.activity.ClassifyActivity;
import com.welmeto.xsq.activity.SearchActivity;
import com.welmeto.xsq.activity.ShakedownActivity;
import com.welmeto.xsq.activity.ShowcaseActivity;
import com.welmeto.xsq.activity.SpecialListActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.web.BaseWeb;
import com.welmeto.xsq.activity.web.Html5Activity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.Event;
import com.welmeto.xsq.model.home.HomepageTab;
import com.welmeto.xsq.utils.IntentAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** IntentAction's routing: by an event's action, by a home tab's event, by a module page. */
public class IntentActionTest extends HomeAreaTestCase {

	@Test
	public void anEventOpensTheScreenOfItsAction() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();

		// Going by the assertions, the event's arguments are a show code, an id or address, and an
		// action word. The activity action builds an ActModel from the first two.
		IntentAction.toActionByActivity(host, new Event("A1002", "9002", "activity"));
		Intent detail = next(host);
		assertEquals(TicketChooseListActivity.class.getName(), target(detail));
		ActModel act = (ActModel) detail.getSerializableExtra(ActModel.class.getSimpleName());
		assertEquals("A1002", act.getActCode());
		assertEquals("9002", act.getActEventId());

		// wap2 opens the in-app web screen with the address unchanged and the title 活动.
		IntentAction.toActionByActivity(host, new Event("", "https://127.0.0.1/h5/club.html", "wap2"));
		Intent web = next(host);
		assertEquals(WebJSActivity.class.getName(), target(web));
		WebParameter parameter = (WebParameter) web.getSerializableExtra(BaseWeb.WEB_PARAMETER_INTENT_KEY);
		assertEquals("活动", parameter.title);
		assertEquals("https://127.0.0.1/h5/club.html", parameter.url);

		IntentAction.toActionByActivity(host, new Event("", "example.org/a", "wap"));
		Intent browser = next(host);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.org/a", browser.getDataString());

		// event opens an H5 page whose address carries the show's code as actCode=A1001.
		IntentAction.toActionByActivity(host, new Event("A1001", "9001", "event"));
		Intent h5 = next(host);
		assertEquals(Html5Activity.class.getName(), target(h5));
		assertTrue(((WebParameter) h5.getSerializableExtra(BaseWeb.WEB_PARAMETER_INTENT_KEY)).url.contains("actCode=A1001"));

		IntentAction.toActionByActivity(host, new Event("", "", "list"));
		assertEquals(SpecialListActivity.class.getName(), target(next(host)));

		// ACT_DETAIL is not routed: nothing is started, and the toast 功能暂未开发 shows.
		IntentAction.toActionByActivity(host, new Event("A1001", "", "ACT_DETAIL"));
		assertEquals(null, next(host));
		assertEquals("功能暂未开发", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHomeTabEventOpensItsScreen() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();

		// tab builds a HomepageTab from JSON holding the tab name and the event's action and code.
		// ACTIVITYS passes the action code and the title on to the showcase in an ActionData
		// extra.
		IntentAction.toActionByTab(host, tab("新品", "ACTIVITYS", "5"));
		Intent showcase = next(host);
		assertEquals(ShowcaseActivity.class.getName(), target(showcase));
		IntentAction.ActionData<?> data = (IntentAction.ActionData<?>) showcase.getSerializableExtra(IntentAction.ActionData.class.getSimpleName());
		assertEquals("5", data.getAction());
		assertEquals("新品", data.getTitle());

		IntentAction.toActionByTab(host, tab("抢票", "FWD_Grab", "1"));
		assertEquals(ShakedownActivity.class.getName(), target(next(host)));

		// FWD_Sale opens search in sell mode, checked through the TYPE int extra, which defaults
		// to 0 when absent.
		IntentAction.toActionByTab(host, tab("卖票", "FWD_Sale", ""));
		Intent sell = next(host);
		assertEquals(SearchActivity.class.getName(), target(sell));
		assertEquals(SearchActivity.TYPE_SELL, sell.getIntExtra(SearchActivity.TYPE, 0));

		IntentAction.toActionByTab(host, tab("日历", "FWD_Calendar", ""));
		// FWD_Calendar sets OPEN_CALENDAR. Starting that classify screen must then show a popup.
		Intent calendar = next(host);
		assertTrue(calendar.getBooleanExtra(ClassifyActivity.OPEN_CALENDAR, false));
		open(calendar);
		assertTrue(settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
	}

	@Test
	public void scarceTicketsOfHotCitiesOpenTheShakedownListAndOtherPagesTheShowcase() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Module 1 with flag 0 goes to shakedown. The same module with flag 1, or module 4, goes
		// to the showcase.
		IntentAction.toActionByPage(host, "1", "限量票", "0");
		assertEquals(ShakedownActivity.class.getName(), target(next(host)));
		IntentAction.toActionByPage(host, "1", "限量票", "1");
		assertEquals(ShowcaseActivity.class.getName(), target(next(host)));
		IntentAction.toActionByPage(host, "4", "热卖", "0");
		assertEquals(ShowcaseActivity.class.getName(), target(next(host)));
	}

	private static HomepageTab tab(String name, String action, String actionCode) {
		// Builds the JSON by string concatenation, so the arguments must hold no quote or
		// backslash.
		return new Gson().fromJson("{\"tabNm\":\"" + name + "\",\"eventDt\":{\"action\":\"" + action
				+ "\",\"actionCode\":\"" + actionCode + "\"}}", HomepageTab.class);
	}
}
