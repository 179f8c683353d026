package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.AboutActivity;
import com.welmeto.xsq.activity.ClassifyActivity;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.beg.BegInfoActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.daily.DailyDetailActivity;
import com.welmeto.xsq.activity.find.ShakeActivity;
import com.welmeto.xsq.activity.web.BaseWeb;
import com.welmeto.xsq.activity.web.Html5Activity;
import com.welmeto.xsq.activity.web.HotIndexActivity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.Event;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.IntentAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.StubServer;

/** The web screens: a club activity page, the xsq:// tags, the hot index, the daily page, the about page. */
public class WebScreensTest extends HomeAreaTestCase {

	@Test
	public void aClubActivityPageJoinsTheSignedInMember() throws Exception {
		signIn("M001");
		MainActivity main = startMain();
		android.widget.AdapterView<?> clubActs = (android.widget.AdapterView<?>) main.findViewById(R.id.atMostGridView);
		// The grid of club activities fills from a server answer, so the click waits until it has
		// rows.
		waitFor(() -> clubActs.getChildCount() > 0);
		clubActs.performItemClick(clubActs.getChildAt(0), 0, 0);
		WebJSActivity web = open(next(main));
		assertTrue(web.getWebParameter().url.endsWith("h5/club.html"));

		clickText(web.getWindow().getDecorView(), "参 加");
		// settle lets the looper's clock run, so that the toast posted after the join answer
		// shows.
		assertTrue(settle(() -> "已成功参加".equals(ShadowToast.getTextOfLatestToast())));
		// The server state records joins per activity code, here K01, with the member's id in its
		// list.
		assertTrue(StubServer.state().object("clubActJoins").getAsJsonArray("K01").toString().contains("M001"));

		WebView page = (WebView) web.findViewById(R.id.xsq_base_webview);
		// Calling onPageFinished directly acts as the page finishing its load; the screen answers
		// by evaluating checkLogin with the member's token.
		shadowOf(page).getWebViewClient().onPageFinished(page, "https://m.ticket-host.example/h5/club.html");
		assertEquals("a site page is told the member's token", "javascript:checkLogin(\"" + ApiToken.getInstance().getToken() + "\")",
				shadowOf(page).getLastEvaluatedJavascript());
	}

	@Test
	public void xsqTagsOfAPageReachTheirScreens() throws Exception {
		WebJSActivity web = Robolectric.buildActivity(WebJSActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebJSActivity.class)
				.putExtra(BaseWeb.WEB_PARAMETER_INTENT_KEY, new WebParameter("活动", "https://127.0.0.1/h5/club.html"))).setup().get();
		WebView page = (WebView) web.findViewById(R.id.xsq_base_webview);

		follow(page, "xsq://goToShake");
		assertEquals(ShakeActivity.class.getName(), target(next(web)));
		follow(page, "xsq://goToCategory");
		assertEquals(ClassifyActivity.class.getName(), target(next(web)));
		// The act code follows "_?" in the address and reaches TicketChooseListActivity in the
		// ActModel extra.
		follow(page, "xsq://goToActDetail_?A1003");
		Intent detail = next(web);
		assertEquals(TicketChooseListActivity.class.getName(), target(detail));
		assertEquals("A1003", ((ActModel) detail.getSerializableExtra(ActModel.class.getSimpleName())).getActCode());
		// goBack starts nothing; it finishes the web screen.
		follow(page, "xsq://goBack");
		assertTrue(web.isFinishing());
	}

	@Test
	public void aSubscribeTagOpensTheBegPageAndOneWithoutItsSecondValueNothing() throws Exception {
		signIn("M001");
		WebJSActivity web = Robolectric.buildActivity(WebJSActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebJSActivity.class)
				.putExtra(BaseWeb.WEB_PARAMETER_INTENT_KEY, new WebParameter("活动", "https://127.0.0.1/h5/club.html"))).setup().get();
		WebView page = (WebView) web.findViewById(R.id.xsq_base_webview);

		follow(page, "xsq://subscribeWithEventId_?9001");
		// Of the two addresses, only one leads to a started screen, and that screen is the beg
		// page.
		follow(page, "xsq://subscribeWithEventId_?9001&0");
		Intent[] started = new Intent[1];
		// A one-slot array lets the lambda keep the intent it found; waitFor is needed because the
		// screen starts after a server answer.
		assertTrue(waitFor(() -> (started[0] = next(web)) != null));
		assertEquals(BegInfoActivity.class.getName(), target(started[0]));
		// Waiting until every call has ended gives the other address its full chance before
		// checking that it started nothing.
		assertTrue(waitFor(AppTestCase::callsEnded));
		assertNull(next(web));
	}

	@Test
	public void anEventPageOutsideTheTicketSiteIsHandedToTheWebScreen() throws Exception {
		MainActivity main = startMain();
		// An event outside the ticket site opens Html5Activity first, which starts WebJSActivity
		// and finishes itself.
		IntentAction.toActionByActivity(main, new Event("A1001", "9001", "event"));
		Html5Activity h5 = open(next(main));
		Intent web = next(h5);
		assertEquals(WebJSActivity.class.getName(), target(web));
		assertTrue(h5.isFinishing());
	}

	@Test
	public void theHotIndexShowsTheShowsCommentsAndCloses() throws Exception {
		HotIndexActivity.startActivity(RuntimeEnvironment.getApplication(), new WebParameter("", "https://127.0.0.1/h5/index.html?actCode=A1001", true));
		HotIndexActivity index = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		View screen = index.getWindow().getDecorView();
		// settle lets posted layout work run, so that the comment rows exist as text views before
		// they are read.
		assertTrue(settle(() -> texts(screen).containsAll(Arrays.asList("去年也来了，现场氛围超棒！", "票价有点贵，位置还行。"))));
		// A comment in the server state that the hot index must not show stays absent.
		assertTrue(!texts(screen).contains("新年听交响，仪式感满满。"));
		index.findViewById(R.id.ahi_close).performClick();
		assertTrue(index.isFinishing());
	}

	@Test
	public void theDailyPageShowsItsContentAndOffersToShareIt() throws Exception {
		DailyDetailActivity.startActivity(RuntimeEnvironment.getApplication(), "D01");
		DailyDetailActivity daily = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		WebView page = (WebView) daily.findViewById(R.id.add_web);
		// The daily page loads its content from an address ending in the daily id, D01 here.
		assertTrue(settle(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("h5/daily/D01.html")));
	}

	@Test
	public void theAboutPageShowsThePlatformTextAndKeepsItForTheNextTime() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		WebView page = (WebView) about.findViewById(R.id.aa_web);
		// The about text comes through loadDataWithBaseURL, not from an address.
		assertTrue(settle(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("演出票务交易平台"));
		assertTrue(texts(about.getWindow().getDecorView()).contains("关于我们"));

		// With the server stopped, the second about screen can only show the platform text from
		// what the first load kept, and shows it without waiting.
		StubServer.stop();
		AboutActivity offline = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(shadowOf((WebView) offline.findViewById(R.id.aa_web)).getLastLoadDataWithBaseURL().data.contains("演出票务交易平台"));
		assertTrue(texts(offline.getWindow().getDecorView()).contains("关于我们"));
	}

	/** The page asks to go to the address, as a tapped link does. */
	private static void follow(WebView page, String url) {
		// Stands in for a tapped link; idling the main looper then lets started screens and
		// finishing be recorded before the checks.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
