/*
 * Exercises the seller centre as member M002. Each test opens the centre fresh from the Me tab,
 * then checks both the screens and the orders or sellerTickets records in StubServer's state.
 * Shipping needs both a carrier and a waybill number. An appeal can be sent once, after which its
 * entry is gone. A warehouse listing is taken down first and then deleted.
 */
package com.welmeto.xsq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.LogisticsProcessActivity;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.seller.manager.SellerAppealActivity;
import com.welmeto.xsq.activity.seller.manager.SellerManagerActivity;
import com.welmeto.xsq.activity.seller.manager.SellerOdDetailActivity;
import com.welmeto.xsq.activity.seller.manager.SellerSendTicketActivity;

import org.junit.Before;
import org.junit.Test;

import stub.server.State;
import stub.server.StubServer;

/** The seller centre, its orders, shipping, appeal and the ticket warehouse. */
public class SellerCentreTest extends OrdersTestCase {

	@Before
	public void seller() {
		signIn("M002");
	}

	private static com.google.gson.JsonObject order(String id) {
		return StubServer.state().find("orders", "orderId", id);
	}

	private static SellerManagerActivity sellerCentre() throws Exception {
		MainActivity main = meTab();
		// This Me-tab row starts the seller centre, which next then builds from the recorded
		// intent.
		main.findViewById(R.id.itemLayout2_6).performClick();
		return next(main, SellerManagerActivity.class);
	}

	@Test
	public void shipAnOrderFromItsDetailThenSeeTheLogistics() throws Exception {
		SellerManagerActivity centre = sellerCentre();
		click(root(centre), "经典话剧《雷雨》");
		SellerOdDetailActivity detail = next(centre, SellerOdDetailActivity.class);
		click(root(detail), "发货");
		SellerSendTicketActivity send = next(detail, SellerSendTicketActivity.class);
		((EditText) send.findViewById(R.id.expressNm)).setText("顺丰速运");
		click(root(send), "提交");
		// With the waybill number still empty, the first submit is refused and the send screen
		// stays open.
		assertFalse(send.isFinishing());
		((EditText) send.findViewById(R.id.expressSn)).setText("SF20260111");
		click(root(send), "提交");
		waitFor(send::isFinishing);
		// Shipping moves order 502 to status code 4 and stores the waybill number on it.
		assertEquals("4", State.str(order("502"), "statusCode"));
		assertEquals("SF20260111", State.str(order("502"), "expressSn"));
		click(root(detail), "查看物流");
		LogisticsProcessActivity logistics = next(detail, LogisticsProcessActivity.class);
		waitText(root(logistics), "卖家已发货");
	}

	@Test
	public void anOrderInAfterSalesCanBeAppealedOnce() throws Exception {
		// Setting order 505 to status code 6 before the centre is opened is what puts it in the
		// after-sales list with an appeal entry.
		order("505").addProperty("statusCode", "6");
		SellerManagerActivity centre = sellerCentre();
		waitText(root(centre), "退款/售后");
		click(root(centre), "申诉");
		SellerAppealActivity appeal = next(centre, SellerAppealActivity.class);
		((EditText) appeal.findViewById(R.id.reasonDesc)).setText("电子票已按时发出");
		click(root(appeal), "提交");
		waitFor(appeal::isFinishing);
		// The appeal text is stored on the order as sellerAppeal.
		assertEquals("电子票已按时发出", State.str(order("505"), "sellerAppeal"));
		SellerManagerActivity again = sellerCentre();
		waitText(root(again), "退款/售后");
		// After one appeal, a freshly loaded centre no longer offers the appeal entry.
		assertNull(withText(root(again), "申诉"));
	}

	@Test
	public void aListingInTheWarehouseIsTakenDownThenDeleted() throws Exception {
		SellerManagerActivity centre = warehouse();
		click(root(centre), "下架");
		clickInDialog("确定");
		// Taking the listing down sets T5002's status to 2 and removes its listings record. The
		// status is polled because the request answers after the dialog has closed.
		waitFor(() -> "2".equals(State.str(StubServer.state().find("sellerTickets", "ticketsId", "T5002"), "status")));
		assertNull(StubServer.state().find("listings", "ticketsId", "T5002"));

		// The warehouse is opened again, so its list is reloaded and shows the taken-down state.
		centre = warehouse();
		waitText(root(centre), "已下架");
		click(root(centre), "删除");
		clickInDialog("确定");
		// Deleting sets the status to 9, after which the warehouse shows only its empty message.
		waitFor(() -> "9".equals(State.str(StubServer.state().find("sellerTickets", "ticketsId", "T5002"), "status")));
		SellerManagerActivity again = warehouse();
		waitText(root(again), "您暂时还没有出售过门票，若您有闲置的门票，\n可以通过我要卖票出售");
	}

	private static SellerManagerActivity warehouse() throws Exception {
		SellerManagerActivity centre = sellerCentre();
		click(root(centre), "票品仓库");
		waitText(root(centre), "我要卖票");
		// Waits for either a listing with 2 tickets left or the empty message, so the same helper
		// works both before and after the deletion.
		waitFor(() -> withText(root(centre), "剩余张数 2") != null || texts(root(centre)).stream().anyMatch(t -> t.startsWith("您暂时")));
		return centre;
	}
}
