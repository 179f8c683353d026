/*
 * Drives the show screens against the stub server and checks what they render from its answers. It
 * covers the home sections for the saved city, the web pages a show's page loads, the listing
 * filters, the seller count and follow state, a card-and-wallet payment and a typed coupon. The
 * tests use helpers from BuyTestCase to open screens and to poll until a condition holds. The
 * private helpers here find a filter menu's pop-up, the coupon dialog's input, and any web view by
 * the URL it last loaded. Every test except the home one starts from a logged-in app.
 */
package com.welmeto.xsq.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.activity.web.Html5Activity;
import com.welmeto.xsq.activity.web.HotIndexActivity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.utils.SharedValueUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the show screens read from the server: city sections, web pages, listing filters, detail figures, cards. */
public class StandInAnswersTest extends BuyTestCase {

	@Test
	public void theHomeSectionsShowTheChosenCitysShows() throws Exception {
		// The guide flag and the city are written to shared values before MainActivity is built,
		// so the screen reads them when it first starts.
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, true);
		SharedValueUtils.saveString("cityCode", "110100");
		SharedValueUtils.saveString("cityName", "北京");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitShown(main, "新年交响音乐会");
		// A show listed under another city must not appear, so the sections are filtered by the
		// saved city code and not only loaded.
		assertFalse(shown(main).contains("经典话剧《雷雨》"));
	}

	@Test
	public void theShowsWebPagesLoad() throws Exception {
		startAppAndLogin();
		TicketChooseListActivity page = openShow("A1001");
		// loaded walks the whole view tree, so the show page's web view is found wherever it sits;
		// settle repeats the check until the stub's answer has been handled.
		assertTrue(settle(() -> loaded(page, "h5/act/A1001.html")));
		drain();
		page.findViewById(R.id.rl_mk).performClick();
		WebJSActivity mustKnow = start(WebJSActivity.class, started(WebJSActivity.class));
		assertTrue(settle(() -> loaded(mustKnow, "app/client/bookingInfo.php?actCode=A1001")));
		page.findViewById(R.id.dhv_head).findViewById(R.id.ll_index).performClick();
		HotIndexActivity index = start(HotIndexActivity.class, started(HotIndexActivity.class));
		assertTrue(settle(() -> loaded(index, "event/exponential.php?actCode=A1001")));
		// The model is parsed from the stub's own act record, so Html5Activity gets the same
		// fields the server would send. That screen opens WebJSActivity, which is why two screens
		// are started here.
		Html5Activity.startActivity(host(), new Gson().fromJson(find("acts", "actCode", "A1001"), ActModel.class));
		start(Html5Activity.class, started(Html5Activity.class));
		WebJSActivity select = start(WebJSActivity.class, started(WebJSActivity.class));
		assertTrue(settle(() -> loaded(select, "semWap/ticketsSelect.php?actCode=A1001")));
	}

	@Test
	public void theSeatMapAreaThePriceRangeAndOfficialTicketsNarrowTheListings() throws Exception {
		startAppAndLogin();
		TicketChooseListActivity page = openShow("A1001");
		ListView prices = (ListView) popup(page, R.id.rb_ticket_pice).findViewById(R.id.gv_gv);
		// The price menu fills only after the server answers; four entries are expected, the first
		// being "不限".
		assertTrue(waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 4));
		WebView seatMap = (WebView) page.findViewById(R.id.wv_seat_map);
		// A seat map tap is simulated by giving the web view's client the area URL, as if the page
		// had navigated to it. The listing must then drop ¥ 260 and keep ¥ 720.
		shadowOf(seatMap).getWebViewClient().shouldOverrideUrlLoading(seatMap, "xsq://mapPointArea_dId_?VS201&2");
		assertTrue(settle(() -> !shown(page).contains("¥ 260") && shown(page).contains("¥ 720")));

		// the first face price ("不限") undoes the area
		popup(page, R.id.rb_ticket_pice);
		// Robolectric lays nothing out here, and a ListView makes its row views only in layout.
		// Measuring at 320 pixels wide with unbounded height and then laying out gives withText
		// real rows to find and click.
		prices.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		prices.layout(0, 0, 320, prices.getMeasuredHeight());
		withText(prices, "不限").performClick();
		waitShown(page, "¥ 260");
		assertTrue(shown(page).containsAll(java.util.Arrays.asList("¥ 720", "¥ 1500")));

		// A maximum price of 800 must drop the ¥ 1500 listing and keep ¥ 260.
		View screen = popup(page, R.id.rb_screen);
		((EditText) screen.findViewById(R.id.et_max_pice)).setText("800");
		screen.findViewById(R.id.bt_finish).performClick();
		assertTrue(settle(() -> !shown(page).contains("¥ 1500") && shown(page).contains("¥ 260")));
		// With the price cap still set, selecting official tickets only must leave ¥ 720 and drop
		// ¥ 260.
		popup(page, R.id.rb_screen).findViewById(R.id.tv_official_pice_yes).performClick();
		screen.findViewById(R.id.bt_finish).performClick();
		assertTrue(settle(() -> !shown(page).contains("¥ 260") && shown(page).contains("¥ 720")));
	}

	@Test
	public void theSellerCountAndWantToGoFollowTheStateAndPreSaleTicketsOpenNoAssistant() throws Exception {
		startAppAndLogin();
		TicketChooseListActivity page = openShow("A1002");
		// The header shows the seller count ("1位卖家在售") only once its data has arrived, so the
		// view's presence is checked inside the same poll.
		assertTrue(settle(() -> page.findViewById(R.id.dhv_head) != null && texts(page.findViewById(R.id.dhv_head)).contains("1位卖家在售")));
		page.findViewById(R.id.iv_follow).performClick();
		assertTrue(waitFor(() -> page.findViewById(R.id.iv_follow).isSelected()));
		// The show is opened again so that the want-to-go figure is read from a fresh answer after
		// the follow.
		TicketChooseListActivity again = openShow("A1002");
		((android.widget.RadioGroup) again.findViewById(R.id.rg_tab)).check(R.id.rb_interaction);
		waitShown(again.findViewById(R.id.wg_list), "89");

		// paying a pre-sale ticket with the cultural card (its expiry shown) and the wallet: no assistant after
		ShowOrderPayActivity pay = PayOrderTest.order("T5004", "1", "2026-04-01");
		// The pre-sale order totals ¥130 before any card is applied.
		waitShown(pay, "¥130");
		View picker = PayOrderTest.cardPicker(pay);
		assertTrue(texts(picker).contains("有效期：2026-01-01 至 2036-12-31"));
		// Choosing the card leaves ¥10 to pay. The wallet covers that after the SMS code, and the
		// stub's card balance must end at "0".
		tap(picker, "文化卡卡号：WH1001");
		PayOrderTest.closePicker(picker);
		waitShown(pay, "¥10");
		ListView ways = (ListView) pay.findViewById(R.id.payWaysView).findViewById(R.id.listView);
		assertTrue(waitFor(() -> ways.getAdapter().getCount() > 0));
		PayCompleteActivity done = PayOrderTest.payWithSmsCode(pay);
		// A pre-sale ticket's completion page hides the assistant button.
		assertEquals(View.GONE, done.findViewById(R.id.btn_helper).getVisibility());
		assertEquals("0", str(find("cards", "cardSn", "WH1001"), "leftAmt"));
	}

	@Test
	public void aCouponCodeTypedAtCheckoutLowersTheTotal() throws Exception {
		startAppAndLogin();
		ShowOrderPayActivity pay = PayOrderTest.order("T5001", "1", "2026-02-20");
		waitShown(pay, "¥240");
		typeCoupon(pay, "YH2026");
		waitShown(pay, "¥220");
	}

	/** Types the code in the pay page's coupon picker and taps 使用. */
	private static void typeCoupon(FragmentActivity pay, String code) throws Exception {
		// The row opens a DialogFragment. The poll scans the fragment manager until one has a
		// dialog whose window holds the coupon input. A one-slot array carries the view out of the
		// lambda, and the last matching dialog wins.
		pay.findViewById(R.id.app_ll_rl1).performClick();
		final View[] input = new View[1];
		assertTrue(settle(() -> {
			for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
				if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
					input[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView().findViewById(R.id.fmcp2_lrl_erbl);
				}
			}
			return input[0] != null;
		}));
		((EditText) input[0].findViewById(R.id.editText1)).setText(code);
		tap(input[0], "使用");
	}

	/** The filter menu's pop-up, opened with a tap on the menu. */
	private static View popup(android.app.Activity page, int menu) {
		// The menus open their content in a PopupWindow. The application's latest pop-up is taken,
		// so it is the one this tap opened only if no other pop-up appeared after it.
		page.findViewById(menu).performClick();
		later(300);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Whether a web view of the screen has loaded the page (it loads only after the server's HEAD 200). */
	private static boolean loaded(android.app.Activity a, String page) {
		return loaded(a.getWindow().getDecorView(), page);
	}

	private static boolean loaded(View v, String page) {
		// String.valueOf turns a web view with no loaded URL into "null", so the contains check
		// never meets a null.
		if (v instanceof WebView && String.valueOf(shadowOf((WebView) v).getLastLoadedUrl()).contains(page)) {
			return true;
		}
		// The search is depth first and stops at the first web view that matches.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (loaded(((ViewGroup) v).getChildAt(i), page)) {
					return true;
				}
			}
		}
		return false;
	}
}
