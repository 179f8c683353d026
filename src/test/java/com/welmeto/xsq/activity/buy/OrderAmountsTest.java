/*
 * Checks the money and stock that an app order moves on StubServer. It covers a wallet balance
 * applied before an outside channel, the stored total with its delivery fee, and tickets returned
 * on cancel. It also checks that a paid order reaches the seller's list and the ticket assistant,
 * and that the recharge and beg deposit pages ask WeChat for payment. Orders are placed through
 * PayOrderTest's helpers, which read the server's newest order and the member's wallet, and every
 * test logs in first.
 */
package com.welmeto.xsq.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.dalralor.androidxsq001.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welmeto.xsq.activity.beg.BegTicketTest;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdDetailActivity;
import com.welmeto.xsq.activity.wallet.WalletMainActivity;
import com.welmeto.xsq.activity.wallet.WalletRechargeActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.model.helper.HelperActModel;
import com.welmeto.xsq.model.seller.SellerOrderModel;
import com.welmeto.xsq.utils.ApiToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** Orders bought through the app: the pay page's wallet with a channel, stored amounts, seller, show time, cancel, WeChat pay info. */
public class OrderAmountsTest extends BuyTestCase {

	@Test
	public void theWalletWithAChannelPaysTheBalanceAndLeavesTheRestToTheChannel() throws Exception {
		startAppAndLogin();
		// Three tickets total 790, which is 780 plus a delivery fee of 10; the coupon takes 30, so
		// the pay page asks 760.
		ShowOrderPayActivity pay = PayOrderTest.order("T5001", "3", "2026-02-20");
		waitShown(pay, "钱包支付");
		waitShown(pay, "¥760");
		// The wallet's 500 is used first, and the channel left chosen beside it then cancels. The
		// app returns to the orders list with the cancel toast, the wallet reads 0.00 and the
		// order stays at status 1.
		pay.findViewById(R.id.submit).performClick();
		PayOrderTest.enterSmsCode();

		started(MemberOdClassifyActivity.class);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", str(PayOrderTest.wallet(), "leftAmt"));
		assertEquals("1", str(PayOrderTest.lastOrder(), "statusCode"));

		// paid again later, the page asks only what the wallet did not pay; cancelling gives the wallet back its part
		String orderId = str(PayOrderTest.lastOrder(), "orderId");
		// 760 minus the wallet's 500 leaves 260.00 to pay.
		waitShown(PayOrderTest.payLater(orderId), "¥260.00");
		MemberOdDetailActivity detail = PayOrderTest.detail(orderId);
		waitShown(detail, "790");
		tap(detail.getWindow().getDecorView(), "取消订单");
		tap(dialogView(), "确定");
		// Cancelling puts the wallet's 500 back, so the balance reads 500.00 again.
		assertTrue(waitFor(() -> "500.00".equals(str(PayOrderTest.wallet(), "leftAmt"))));
	}

	@Test
	public void theDetailShowsTheStoredAmountsAndCancellingReturnsTheTickets() throws Exception {
		startAppAndLogin();
		PayOrderTest.order("T5001", "3", "2026-02-20");
		// Listing T5001 starts with 6 tickets, so an order of 3 leaves 3 before any payment.
		assertEquals("3", str(find("listings", "ticketsId", "T5001"), "ticketLeftQty"));
		MemberOdDetailActivity detail = PayOrderTest.detail(str(PayOrderTest.lastOrder(), "orderId"));
		waitShown(detail, "790");
		// The detail shows the stored total of 790 together with its delivery fee line of 10.
		assertTrue(shown(detail).containsAll(java.util.Arrays.asList("配送费", "10")));

		tap(detail.getWindow().getDecorView(), "取消订单");
		tap(dialogView(), "确定");
		// Cancelling returns the 3 tickets, bringing the stock back to 6.
		assertTrue(waitFor(() -> "6".equals(str(find("listings", "ticketsId", "T5001"), "ticketLeftQty"))));
	}

	@Test
	public void aPaidOrderReachesItsSellerAndTheTicketAssistantWithTheShowTime() throws Exception {
		startAppAndLogin();
		ShowOrderPayActivity pay = PayOrderTest.order("T5001", "1", "2026-02-20");
		waitShown(pay, "钱包支付");
		PayOrderTest.payWithSmsCode(pay);
		String orderId = str(PayOrderTest.lastOrder(), "orderId");

		HelperActModel booked = null;
		// Keeps the assistant entry whose order id matches; if none does, booked stays null and
		// getTime throws.
		for (HelperActModel m : Request.getInstance().getApi().getAssistantActList().execute().body().getData()) {
			booked = orderId.equals(m.getOrderId()) ? m : booked;
		}
		assertEquals("2026-03-01 19:30:00", booked.getTime());

		// Switches the API token to a session for M002, the member who sells this listing, so the
		// seller order list below is fetched as that member; the token stays switched for the rest
		// of the test.
		ApiToken.getInstance().setToken(StubServer.state().openSession("M002"));
		List<String> sold = new ArrayList<>();
		for (SellerOrderModel m : Request.getInstance().getApi().postSellerOrders("0", 1, 15).execute().body().getData()) {
			sold.add(m.getOrderId());
		}
		assertTrue(sold.contains(orderId));
	}

	/** WeChat is asked (its answer: the user cancelled) rather than the page failing for want of WeChat's pay info. */
	private static void weChatCancels() throws Exception {
		// After the wait, the absence of the pay-failed toast shows the app went on to WeChat. The
		// cancel answer is then handed to WeChat's result page directly.
		settle(500);
		assertNotEquals("支付失败,请重新支付", ShadowToast.getTextOfLatestToast());
		PayResp cancel = new PayResp();
		cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		start(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).onResp(cancel);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWeChatRechargeAndABegDepositByWeChatReachWeChat() throws Exception {
		startAppAndLogin();
		// Opens the wallet from the host page and recharges 100 with WeChat chosen.
		WalletMainActivity.startActivity(host());
		WalletMainActivity wallet = start(WalletMainActivity.class, started(WalletMainActivity.class));
		waitShown(wallet, "充值");
		tap(wallet.getWindow().getDecorView(), "充值");
		WalletRechargeActivity recharge = start(WalletRechargeActivity.class, started(WalletRechargeActivity.class));
		((TextView) recharge.findViewById(R.id.amount)).setText("100");
		recharge.findViewById(R.id.payWechat).performClick();
		recharge.findViewById(R.id.submit).performClick();
		weChatCancels();

		// The beg flow from BegTicketTest ends on the deposit pay page, where WeChat is picked by
		// its title.
		BegOrderPayActivity deposit = BegTicketTest.begForTickets();
		PayOrderTest.choose(deposit, "微信支付");
		deposit.findViewById(R.id.submit).performClick();
		weChatCancels();
	}
}
