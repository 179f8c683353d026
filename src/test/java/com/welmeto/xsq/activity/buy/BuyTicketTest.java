/*
 * Drives the show listing page from start to finish against StubServer. Choosing a listing row
 * opens a dialog for date and quantity. Its confirm button leads through the submit page, the
 * pre-pay page and the pay page, and the test then checks the stored order field by field. A
 * second test follows the listing page's other exits: begging when few listings remain after
 * sorting, and subscribing when a show has none. defaultAddress is shared with the pay tests so
 * every order has a consignee, and each test logs in first with startAppAndLogin.
 */
package com.welmeto.xsq.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmeto.xsq.activity.beg.BegInfoActivity;
import com.welmeto.xsq.activity.subscription.SubSelectActivity;
import com.welmeto.xsq.widget.pickerview.lib.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Choosing tickets on the show page and ordering them; the listing page's other ways out. */
public class BuyTicketTest extends BuyTestCase {

	/** The member's default address, added to the server's data when it has none. */
	static JsonObject defaultAddress() {
		// Looks for MEMBER's address marked default, so a second call finds the one added below
		// instead of adding another.
		for (JsonElement e : StubServer.state().array("addresses")) {
			JsonObject a = e.getAsJsonObject();
			if (MEMBER.equals(str(a, "memberId")) && "1".equals(str(a, "isDefault"))) {
				return a;
			}
		}
		// None found: builds a default address with a fixed id and appends it to the server's
		// addresses, where the submit page reads its consignee name.
		JsonObject a = new JsonObject();
		for (String[] kv : new String[][]{{"adId", "AD90"}, {"memberId", MEMBER}, {"name", "王五"}, {"mobile", "13800000009"},
				{"stateCode", "310000"}, {"stateName", "上海市"}, {"cityCode", "310100"}, {"cityName", "上海市"},
				{"countyCode", "310115"}, {"countyName", "浦东新区"}, {"address", "世博大道1号"}, {"isDefault", "1"}}) {
			a.addProperty(kv[0], kv[1]);
		}
		StubServer.state().array("addresses").add(a);
		return a;
	}

	@Test
	public void choosingTicketsAndDateOrdersThemAndOpensThePayment() throws Exception {
		startAppAndLogin();
		JsonObject address = defaultAddress();
		TicketChooseListActivity page = openShow("A1001");
		drain();
		row(page.getWindow().getDecorView(), "看台区 280元", R.id.ll_item).performClick();
		View dialog = dialogView();
		// Robolectric gives the floating dialog's content no width: lay the date list out as a phone does
		View dates = dialog.findViewById(R.id.dialog_select_buy_num_rv);
		dates.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		dates.layout(0, 0, 320, dates.getMeasuredHeight());
		// The date list had to be measured first so that the row with this date has a view to tap.
		withText(dialog, "2026-02-25").performClick();
		((WheelView) dialog.findViewById(R.id.dialog_select_buy_num_wheel)).setCurrentItem(1);
		// Confirming goes on to the submit page; the wheel set to its second item just above gives
		// the order the quantity of 2 asserted below.
		dialog.findViewById(R.id.dbt_btn).performClick();

		SubmitOrderActivity submit = start(SubmitOrderActivity.class, started(SubmitOrderActivity.class));
		// The submit page shows the order total of 530, and the pay page later asks 500, which is
		// 30 less.
		waitShown(submit, "¥530");
		assertTrue(shown(submit).contains(str(address, "name")));
		submit.findViewById(R.id.btn_submit).performClick();
		start(PrePayActivity.class, started(PrePayActivity.class));
		ShowOrderPayActivity pay = start(ShowOrderPayActivity.class, started(ShowOrderPayActivity.class));
		waitShown(pay, "¥500");

		JsonObject order = null;
		// Keeps the last stored order for listing T5001; if none matched, order stays null and the
		// first assert below throws.
		for (JsonElement e : StubServer.state().array("orders")) {
			if ("T5001".equals(str(e.getAsJsonObject(), "ticketsId"))) {
				order = e.getAsJsonObject();
			}
		}
		assertEquals(MEMBER, str(order, "memberId"));
		assertEquals("2", str(order, "quantity"));
		assertEquals("530", str(order, "totalFee"));
		assertEquals("2026-02-25", str(order, "sendTime"));
		// Status 1 is an order still waiting for payment, the value the other pay tests also read
		// before paying.
		assertEquals("1", str(order, "statusCode"));
		assertEquals(str(address, "address"), str(order.getAsJsonObject("consignee"), "address"));
		// T5001 has 6 tickets left in the stub data, since the cancel test brings it back to 6, so
		// buying 2 leaves 4.
		assertEquals("4", str(find("listings", "ticketsId", "T5001"), "ticketLeftQty"));
	}

	@Test
	public void fewListingsAfterSortingLeadToBeggingAndNoneToSubscribing() throws Exception {
		startAppAndLogin();
		TicketChooseListActivity page = openShow("A1002");
		// Sorting low to high leaves A1002 with few listings, which brings up the beg link; the
		// chosen option's text also becomes the sort tab's label.
		page.findViewById(R.id.rb_sort).performClick();
		later(300);
		PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		withText(sort.getContentView(), "价格从低到高").performClick();
		final View beg = page.findViewById(R.id.tv_no_want_ticket);
		assertTrue(waitFor(() -> beg.getVisibility() == View.VISIBLE));
		assertEquals("价格从低到高", ((android.widget.TextView) page.findViewById(R.id.rb_sort)).getText().toString());
		drain();
		beg.performClick();
		assertEquals("A1002", started(BegInfoActivity.class).getStringExtra("actCode"));

		// A1003 has no listings, so the empty view shows, and tapping it opens the subscription
		// page with the show code among its extras.
		TicketChooseListActivity soldOut = openShow("A1003");
		View none = soldOut.findViewById(R.id.lc_null);
		assertEquals(View.VISIBLE, none.getVisibility());
		none.performClick();
		assertTrue(started(SubSelectActivity.class).getExtras().toString().contains("A1003"));
	}
}
