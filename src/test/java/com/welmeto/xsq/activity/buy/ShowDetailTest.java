/*
 * Opens show A1001 and checks what its detail page shows and where its header links go. It expects
 * the name, venue, seller count, listing prices and delivery, plus a seat map web page in place of
 * the static map link. It then follows the venue link and the hot index link, which carries the
 * show code in its address. Finally it follows the show, which StubServer records in MEMBER's
 * favorites.
 */
package com.welmeto.xsq.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.web.BaseWeb;
import com.welmeto.xsq.activity.web.HotIndexActivity;
import com.welmeto.xsq.activity.web.WebParameter;

import org.junit.Test;

import stub.server.StubServer;

/** The show detail page with its three tabs, its header links, the seat map and following. */
public class ShowDetailTest extends BuyTestCase {

	@Test
	public void detailShowsTheShowItsListingsAndSeatMapAndFollows() throws Exception {
		startAppAndLogin();
		TicketChooseListActivity page = openShow("A1001");
		assertTrue(shown(page).containsAll(java.util.Arrays.asList("星光之夜演唱会", "梅赛德斯奔驰文化中心",
				"在售卖家 3家", "¥ 260", "¥ 720", "¥ 1500", "快递配送")));
		// the event has a seat chart: the seat map page is shown in place of the static-map link
		assertEquals(View.VISIBLE, page.findViewById(R.id.wv_seat_map).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.tv_seat_map).getVisibility());
		WebView seatMap = (WebView) page.findViewById(R.id.wv_seat_map);
		// The seat map loads after the page itself, so the test waits for a URL before reading it.
		assertTrue(settle(() -> shadowOf(seatMap).getLastLoadedUrl() != null));
		assertTrue(shadowOf(seatMap).getLastLoadedUrl().endsWith("img/venue.png"));

		View head = page.findViewById(R.id.dhv_head);
		drain();
		head.findViewById(R.id.tv_act_venues).performClick();
		VenuesActivity venue = start(VenuesActivity.class, started(VenuesActivity.class));
		assertTrue(shown(venue).contains("梅赛德斯奔驰文化中心"));
		head.findViewById(R.id.ll_index).performClick();
		WebParameter index = (WebParameter) started(HotIndexActivity.class).getSerializableExtra(BaseWeb.WEB_PARAMETER_INTENT_KEY);
		// The index URL doubles as the failure message, so a mismatch shows what was opened.
		assertTrue(index.url, index.url.contains("exponential.php") && index.url.contains("actCode=A1001"));

		page.findViewById(R.id.iv_follow).performClick();
		// The follow icon turns selected once the request is done, and the server's favorites then
		// hold A1001.
		assertTrue(waitFor(() -> page.findViewById(R.id.iv_follow).isSelected()));
		assertTrue(StubServer.state().object("favorites").getAsJsonArray(MEMBER).toString().contains("A1001"));
	}
}
