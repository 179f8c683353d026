/*
 * Begs for tickets of act A1002 through the beg form, then pays the deposit of the resulting ask
 * order from the wallet. The test checks the amount shown and the ask order the stub server
 * stores. It also checks that the wallet balance drops by the deposit.
 */
package com.welmeto.xsq.activity.beg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmeto.xsq.activity.buy.BegOrderPayActivity;
import com.welmeto.xsq.activity.buy.BuyTestCase;
import com.welmeto.xsq.activity.buy.PayCompleteActivity;
import com.welmeto.xsq.activity.buy.PayOrderTest;
import com.welmeto.xsq.activity.buy.PrePayActivity;

import org.junit.Test;

import stub.server.StubServer;

/** Begging for tickets creates an ask order whose deposit is then paid. */
public class BegTicketTest extends BuyTestCase {

	/** Begs for two tickets of A1002 at ¥300 each and opens the deposit's pay page. */
	public static BegOrderPayActivity begForTickets() throws Exception {
		// Starts the beg form from a plain host screen. Each later screen is started by the test
		// from the intent that the screen before it started.
		BegInfoActivity.startActivity(host(), "A1002");
		BegInfoActivity beg = start(BegInfoActivity.class, started(BegInfoActivity.class));
		waitShown(beg, "经典话剧《雷雨》");
		((EditText) beg.findViewById(R.id.et_price)).setText("300");
		((EditText) beg.findViewById(R.id.et_num)).setText("2");
		beg.findViewById(R.id.btn_submit).performClick();

		// The pre-pay screen comes between the form and the pay page, so it has to be started for
		// the pay page to be started.
		start(PrePayActivity.class, started(PrePayActivity.class));
		BegOrderPayActivity pay = start(BegOrderPayActivity.class, started(BegOrderPayActivity.class));
		waitShown(pay, "钱包支付");
		return pay;
	}

	@Test
	public void aBegOrderIsCreatedAndItsDepositPaidFromTheWallet() throws Exception {
		startAppAndLogin();
		BegOrderPayActivity pay = begForTickets();
		// Two tickets at 300 make an order of 600, and the page must show a deposit of 60.
		assertTrue(shown(pay).contains("￥60"));
		String before = str(StubServer.state().object("wallets").getAsJsonObject(MEMBER), "leftAmt");
		pay.findViewById(R.id.submit).performClick();
		PayOrderTest.enterSmsCode();

		start(PayCompleteActivity.class, started(PayCompleteActivity.class));
		// The loop keeps the last element, so ask is the most recently stored ask order. If there
		// are none it stays null and the asserts below fail.
		JsonObject ask = null;
		for (JsonElement e : StubServer.state().array("askOrders")) {
			ask = e.getAsJsonObject();
		}
		assertEquals(MEMBER, str(ask, "memberId"));
		assertEquals("600", str(ask, "orderTotalPrice"));
		// The order must be in status "2" once its deposit is paid.
		assertEquals("2", str(ask, "orderStatus"));
		// Example: a balance of "100.00" minus 60 gives "40.00". setScale(2) gives the expected
		// value two decimals to match the stored text.
		assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("60")).setScale(2).toPlainString(),
				str(StubServer.state().object("wallets").getAsJsonObject(MEMBER), "leftAmt"));
	}
}
