/*
 * Checks both ends of the order flow: the submit page refuses an empty contact name with its
 * prompt toast, and a one-ticket wallet payment ends on the complete page showing the order number
 * and the amount paid.
 */
package com.welmeto.xsq.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalralor.androidxsq001.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The order form says why it does not submit; the pay complete page shows the order number and the amount paid. */
public class PayJoinsTest extends BuyTestCase {

	@Test
	public void anEmptyContactNameShowsItsPrompt() throws Exception {
		startAppAndLogin();
		SubmitOrderActivity.startActivity(host(), "T5002", "1", "2026-02-20", "A1001");
		SubmitOrderActivity submit = start(SubmitOrderActivity.class, started(SubmitOrderActivity.class));
		// The submit button is enabled once the page has loaded its data; the name is cleared only
		// after that.
		assertTrue(waitFor(() -> submit.findViewById(R.id.btn_submit).isEnabled()));
		((EditText) submit.findViewById(R.id.inputName).findViewById(R.id.editText1)).setText("");
		submit.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payCompleteShowsTheOrderNumberAndTheAmountPaidAfterTheCoupon() throws Exception {
		startAppAndLogin();
		ShowOrderPayActivity pay = PayOrderTest.order("T5001", "1", "2026-02-20");
		waitShown(pay, "钱包支付");
		PayCompleteActivity done = PayOrderTest.payWithSmsCode(pay);
		// One ticket of 260 plus the delivery fee of 10, less the coupon's 30, comes to 240.
		assertTrue(shown(done).containsAll(Arrays.asList("订单号：" + str(PayOrderTest.lastOrder(), "orderSn"), "¥240")));
	}
}
