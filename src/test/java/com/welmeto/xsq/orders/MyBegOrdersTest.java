/*
 * Drives the member's beg-order screens in MyBegTicketActivity and checks the effects in the
 * server's askOrders, orders and wallets data. status() reads beg order QP20260110N901 and
 * wallet() reads M001's leftAmt, so the assertions rest on server state as well as on screen text.
 * Every test runs signed in as M001 through the @Before method. The tests cover five cases:
 * cancelling a waiting beg from its detail or from the list, cancelling the payment order of an
 * accepted beg, pages emptied by a refresh, the list while offline, and paying the rest of an
 * accepted beg from the wallet.
 */
package com.welmeto.xsq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.beg.BegMemberOdDetailActivity;
import com.welmeto.xsq.activity.beg.MyBegTicketActivity;
import com.welmeto.xsq.activity.buy.BegOrderPayActivity;
import com.welmeto.xsq.activity.buy.PayOrderTest;
import com.welmeto.xsq.activity.buy.PrePayActivity;
import com.welmeto.xsq.widget.XsqRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.server.State;
import stub.server.StubServer;

/** My beg orders, their detail and cancelling one that waits for a seller. */
public class MyBegOrdersTest extends OrdersTestCase {

	@Before
	public void member() {
		signIn("M001");
	}

	/**
	 * Server status of the beg: 2 means it waits for a seller and 9 means it is cancelled.
	 */
	private static String status() {
		return State.str(StubServer.state().find("askOrders", "orderSn", "QP20260110N901"), "orderStatus");
	}

	/**
	 * Balance as a two-decimal string. Cancelling the waiting beg moves it from 500.00 to 560.00,
	 * because the ￥60 deposit goes back to the open wallet.
	 */
	private static String wallet() {
		return State.str(StubServer.state().object("wallets").getAsJsonObject("M001"), "leftAmt");
	}

	@Test
	public void cancelABegOrderFromItsDetail() throws Exception {
		MainActivity main = meTab();
		main.findViewById(R.id.tv_qiupiao).performClick();
		MyBegTicketActivity mine = next(main, MyBegTicketActivity.class);
		// Opened from the Me tab, the pager starts on page 0; the bare intent in the next test
		// starts on page 2.
		assertEquals(0, ((ViewPager) mine.findViewById(R.id.viewPager)).getCurrentItem());
		waitText(root(mine), "等待卖家接单");
		click(root(mine), "经典话剧《雷雨》");
		BegMemberOdDetailActivity detail = next(mine, BegMemberOdDetailActivity.class);
		// The 600 total minus the 60 deposit gives the 540 balance. Freight is always 0 in the
		// server's detail answer.
		waitText(root(detail), "定金：￥60\n尾款：￥540\n运费：￥0\n合计：￥600");
		click(root(detail), "取消求票");
		// A cancel from the detail screen finishes it. The list below then shows the beg as 交易取消,
		// the label for server status 9.
		waitFor(detail::isFinishing);
		assertEquals("9", status());
		assertEquals("560.00", wallet());
		waitText(root(mine), "交易取消");
	}

	@Test
	public void theUnacceptedAndTheWaitingForPaymentPagesCancelFromTheList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBegTicketActivity.class);
		MyBegTicketActivity mine = Robolectric.buildActivity(MyBegTicketActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) mine.findViewById(R.id.viewPager);
		assertEquals(2, pager.getCurrentItem());
		click(root(mine), "取消求票");
		clickInDialog("确定取消");
		// The cancel completes asynchronously, so the test polls server state rather than the
		// screen.
		waitFor(() -> "9".equals(status()));
		assertEquals("560.00", wallet());
		click(root(mine), "待支付");
		waitText(root(mine), "星光之夜演唱会");
		click(root(mine), "取消订单");
		clickInDialog("确定取消");
		// Cancelling N902's payment order sets its statusCode to 7 and marks the beg with the same
		// orderId as 9. The deposit is kept and nothing else is refunded, so the balance stays at
		// 560.00.
		waitFor(() -> "7".equals(State.str(StubServer.state().find("orders", "orderId", "N902"), "statusCode")));
		assertEquals("9", State.str(StubServer.state().find("askOrders", "orderId", "N902"), "orderStatus"));
		assertEquals("560.00", wallet());
		// A cancel from the list keeps the activity open, unlike the cancel from the detail
		// screen.
		assertFalse(mine.isFinishing());
	}

	@Test
	public void offlineTheUnacceptedPageSaysItHasNoOrders() throws Exception {
		network(null);
		MyBegTicketActivity mine = Robolectric.buildActivity(MyBegTicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBegTicketActivity.class)).setup().get();
		waitText(root(mine), "暂无求票订单");
	}

	@Test
	public void aRefreshThatFindsNoBegOrdersEmptiesEachPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBegTicketActivity.class);
		// Page 0 is read from an activity opened with EXTRA_IS_ALL, and pages 1 and 2 from one
		// opened without it.
		MyBegTicketActivity all = Robolectric.buildActivity(MyBegTicketActivity.class, new Intent(intent).putExtra(MyBegTicketActivity.EXTRA_IS_ALL, true)).setup().get();
		MyBegTicketActivity mine = Robolectric.buildActivity(MyBegTicketActivity.class, intent).setup().get();
		click(root(mine), "待支付");
		View[] pages = new View[3];
		// Each page must list at least one order first, so the empty state that follows can only
		// come from the refresh.
		for (int i = 0; i < 3; i++) {
			ViewPager pager = (ViewPager) (i == 0 ? all : mine).findViewById(R.id.viewPager);
			pages[i] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
			ListView rows = ((XsqRefreshListView) pages[i].findViewById(R.id.xrf_fresh)).getListView();
			assertTrue(settle(() -> rows.getCount() > 0));
		}
		// Status 1 means the deposit is unpaid, and such begs are never listed, so after this
		// change every page's query returns nothing.
		StubServer.state().array("askOrders").forEach(order -> order.getAsJsonObject().addProperty("orderStatus", "1"));
		for (View page : pages) {
			XsqRefreshListView fresh = (XsqRefreshListView) page.findViewById(R.id.xrf_fresh);
			// The refresh listener is read by reflection from the SwipeRefreshLayout's private
			// field and called directly, which runs the reload without a swipe gesture.
			ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(fresh.getFresh(), "mListener").onRefresh();
			waitText(page, "暂无求票订单");
			assertTrue(settle(() -> fresh.getListView().getCount() == 0));
		}
	}

	@Test
	public void theRestOfABegThatASellerAcceptedIsPaidFromTheWaitingForPaymentPage() throws Exception {
		meTab();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBegTicketActivity.class);
		MyBegTicketActivity mine = Robolectric.buildActivity(MyBegTicketActivity.class, intent).setup().get();
		click(root(mine), "待支付");
		click(root(mine), "支付票款");
		// Paying goes through PrePayActivity first, and that screen opens BegOrderPayActivity.
		BegOrderPayActivity pay = next(next(mine, PrePayActivity.class), BegOrderPayActivity.class);
		waitText(root(pay), "钱包支付");
		// The ￥360 due is paid from the wallet. After the SMS code the balance falls from 500.00
		// to 140.00, the beg becomes 4 (paid) and its order becomes 2 (awaiting shipment).
		waitText(root(pay), "￥360");
		pay.findViewById(R.id.submit).performClick();
		PayOrderTest.enterSmsCode();
		waitFor(() -> "4".equals(State.str(StubServer.state().find("askOrders", "orderId", "N902"), "orderStatus")));
		assertEquals("2", State.str(StubServer.state().find("orders", "orderId", "N902"), "statusCode"));
		assertEquals("140.00", wallet());
	}
}
