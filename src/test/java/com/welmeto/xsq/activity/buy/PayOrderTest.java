package com.welmeto.xsq.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalralor.androidxsq001.wxapi.WXPayEntryActivity;
import com.galtaria.app.H5PayActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.uppay.PayActivity;
import com.welmeto.movie.ui.MovieOrderPayActivity;
import com.welmeto.xsq.activity.base.BaseOrderPayActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdDetailActivity;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.PayWay;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.card.CulturalCardAdapter;
import com.welmeto.xsq.widget.dialog.card.BuyTckSelectedCardDialogFragment;
import com.welmeto.xsq.model.order.ConfirmOrder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.StubServer;

/** Paying an order; the pay ways by type, each outside channel answering not paid; the countdown. */
public class PayOrderTest extends BuyTestCase {

	/** Orders tickets through the confirm page (its short starter form) and opens the payment. */
	static ShowOrderPayActivity order(String ticketsId, String number, String time) throws Exception {
		BuyTicketTest.defaultAddress();
		SubmitOrderActivity.startActivity(host(), ticketsId, number, time, "A1001");
		SubmitOrderActivity submit = start(SubmitOrderActivity.class, started(SubmitOrderActivity.class));
		assertTrue(waitFor(() -> submit.findViewById(R.id.btn_submit).isEnabled()));
		submit.findViewById(R.id.btn_submit).performClick();
		start(PrePayActivity.class, started(PrePayActivity.class));
		return start(ShowOrderPayActivity.class, started(ShowOrderPayActivity.class));
	}

	static JsonObject lastOrder() {
		JsonElement last = null;
		for (JsonElement e : StubServer.state().array("orders")) {
			last = e;
		}
		return last.getAsJsonObject();
	}

	static JsonObject wallet() {
		return StubServer.state().object("wallets").getAsJsonObject(MEMBER);
	}

	/** Picks a pay way of the list, as a tap on its row does. */
	static void choose(android.app.Activity pay, String title) {
		android.widget.ListView list = (android.widget.ListView) pay.findViewById(R.id.payWaysView).findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((PayWay) list.getAdapter().getItem(i)).getTitle())) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no pay way " + title);
	}

	/** The unpaid order paid later: its pay page, opened as the orders list opens it. */
	static ShowOrderPayActivity payLater(String orderId) throws Exception {
		ConfirmOrder later = new ConfirmOrder();
		later.setOrderId(orderId);
		PrePayActivity.startActivity(host(), later);
		start(PrePayActivity.class, started(PrePayActivity.class));
		ShowOrderPayActivity pay = start(ShowOrderPayActivity.class, started(ShowOrderPayActivity.class));
		waitShown(pay, "翼支付");
		return pay;
	}

	/** With the wallet chosen, the member asks for the SMS code to the bound mobile and enters it. */
	/** Pays with the checked pay ways (the wallet asks for the SMS code) and opens the pay-complete page. */
	static PayCompleteActivity payWithSmsCode(ShowOrderPayActivity pay) throws Exception {
		pay.findViewById(R.id.submit).performClick();
		enterSmsCode();
		return start(PayCompleteActivity.class, started(PayCompleteActivity.class));
	}

	/** The order's detail, opened as the orders list opens it. */
	static MemberOdDetailActivity detail(String orderId) {
		BuyerOrderModel model = new BuyerOrderModel();
		model.setOrderId(orderId);
		return start(MemberOdDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MemberOdDetailActivity.class)
				.putExtra(BuyerOrderModel.class.getSimpleName(), model));
	}

	public static void enterSmsCode() throws Exception {
		View sms = dialogView();
		withText(sms, "获取验证码").performClick();
		assertTrue(waitFor(() -> find("smsCodes", "mobile", "13800000001") != null));
		EditText code = (EditText) sms.findViewById(R.id.code).findViewById(R.id.editText1);
		code.setText(str(find("smsCodes", "mobile", "13800000001"), "code"));
		sms.findViewById(R.id.confirm_positive).performClick();
	}

	@Test
	public void eachOutsideChannelAnswersNotPaidAndTheOrderStaysUnpaid() throws Exception {
		startAppAndLogin();
		order("T5001", "1", "2026-02-20");
		String orderId = str(lastOrder(), "orderId");
		Application app = RuntimeEnvironment.getApplication();

		ShowOrderPayActivity pay = payLater(orderId);
		choose(pay, "支付宝");
		pay.findViewById(R.id.submit).performClick();
		started(MemberOdClassifyActivity.class);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

		pay = payLater(orderId);
		choose(pay, "微信支付");
		pay.findViewById(R.id.submit).performClick();
		settle(500);
		// back from the WeChat app: its result page gets the user's cancel
		WXPayEntryActivity wx = start(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class));
		PayResp cancel = new PayResp();
		cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		wx.onResp(cancel);
		started(MemberOdClassifyActivity.class);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

		pay = payLater(orderId);
		choose(pay, "银联支付");
		pay.findViewById(R.id.submit).performClick();
		Intent plugin = started(PayActivity.class);
		PayActivity union = start(PayActivity.class, plugin);
		shadowOf(pay).receiveResult(plugin, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
		started(MemberOdClassifyActivity.class);
		assertEquals("你已取消了本次订单的支付", ShadowToast.getTextOfLatestToast());

		// no wing client on the phone: its H5 cashier opens, cannot load, and the user cancels
		shadowOf(app).checkActivities(true);
		pay = payLater(orderId);
		choose(pay, "翼支付");
		pay.findViewById(R.id.submit).performClick();
		Intent cashier = started(H5PayActivity.class);
		H5PayActivity h5 = start(H5PayActivity.class, cashier);
		withText(dialogView(), "取消").performClick();
		assertTrue(waitFor(h5::isFinishing));
		shadowOf(pay).receiveResult(cashier, shadowOf(h5).getResultCode(), shadowOf(h5).getResultIntent());
		started(MemberOdClassifyActivity.class);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

		assertEquals("1", str(find("orders", "orderId", orderId), "statusCode"));
	}

	@Test
	public void walletPaysWithTheSmsCodeAfterTheCouponAndOpensTheCompletePage() throws Exception {
		startAppAndLogin();
		ShowOrderPayActivity pay = order("T5001", "1", "2026-02-20");
		waitShown(pay, "钱包支付");
		assertTrue(shown(pay).containsAll(java.util.Arrays.asList("¥240", "￥30", "500.00")));
		String before = str(wallet(), "leftAmt");

		PayCompleteActivity done = payWithSmsCode(pay);
		assertTrue(shown(done).contains("星光之夜演唱会"));
		JsonObject order = lastOrder();
		assertEquals("2", str(order, "statusCode"));
		assertEquals("240", str(order, "payFee"));
		assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("240")).setScale(2).toPlainString(),
				str(wallet(), "leftAmt"));
		assertEquals("1", str(find("cards", "cardSn", "YH1001"), "useStatus"));

		// the paid order's price lines show the coupon and what was paid
		MemberOdDetailActivity detail = detail(str(order, "orderId"));
		waitShown(detail, "-30");
		assertTrue(shown(detail).contains("240"));
	}

	@Test
	public void theCountdownClosesTheTradeWhenThePayTimeRunsOut() throws Exception {
		startAppAndLogin();
		ShowOrderPayActivity pay = order("T5001", "1", "2026-02-20");
		waitShown(pay, "钱包支付");
		TextView submit = (TextView) pay.findViewById(R.id.submit);
		assertTrue(submit.isEnabled());
		later(PAY_MINUTES * 60_000L);
		assertEquals("交易关闭", submit.getText().toString());
		assertFalse(submit.isEnabled());

		// opened again after the time is up, the page is closed at once
		JsonObject order = lastOrder();
		order.addProperty("payExpireDT", "2026-01-01 00:00:00");
		submit = (TextView) payLater(str(order, "orderId")).findViewById(R.id.submit);
		assertEquals("交易关闭", submit.getText().toString());
		assertFalse(submit.isEnabled());
	}

	@Test
	public void aPayPageOpenedWithoutItsOrderSaysSoAndCloses() throws Exception {
		for (Class<? extends BaseOrderPayActivity> page : Arrays.asList(BegOrderPayActivity.class, MovieOrderPayActivity.class)) {
			assertTrue(start(page, new Intent(RuntimeEnvironment.getApplication(), page)).isFinishing());
			assertEquals("订单获取失败", ShadowToast.getTextOfLatestToast());
		}
	}

	/** The server's pay time of an unpaid order, in minutes. */
	static final int PAY_MINUTES = 15;

	/** The card picker of the pay page, on its cultural card tab. */
	static View cardPicker(ShowOrderPayActivity pay) throws Exception {
		pay.findViewById(R.id.app_ll_rl2).performClick();
		final Fragment[] picker = new Fragment[1];
		assertTrue(settle(() -> {
			for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
				if (f instanceof BuyTckSelectedCardDialogFragment && ((DialogFragment) f).getDialog() != null) {
					picker[0] = f;
				}
			}
			return picker[0] != null && texts(((DialogFragment) picker[0]).getDialog().getWindow().getDecorView()).contains("文化卡卡号：WH1001");
		}));
		return ((DialogFragment) picker[0]).getDialog().getWindow().getDecorView();
	}

	/** Closing the picker (a tap beside it) hands the chosen cards to the pay page. */
	static void closePicker(View picker) {
		((View) picker.findViewById(R.id.lsc_tv_tips).getParent()).performClick();
	}

	@Test
	public void culturalCardsLowerThePayFeeAndAFullDeductionPaysWithoutAChannel() throws Exception {
		startAppAndLogin();
		ShowOrderPayActivity pay = order("T5001", "1", "2026-02-20");
		waitShown(pay, "¥240");
		String balance = str(wallet(), "leftAmt");

		View picker = cardPicker(pay);
		tap(picker, "文化卡卡号：WH1001");
		closePicker(picker);
		waitShown(pay, "¥120");

		// a second card, added with its number and password, covers the rest: no pay way is needed
		picker = cardPicker(pay);
		((EditText) picker.findViewById(R.id.fmcp2_lrll_ev).findViewById(R.id.editText1)).setText("WH8888");
		View password = picker.findViewById(R.id.fmcp2_lrll_erbl);
		((EditText) password.findViewById(R.id.editText1)).setText("123456");
		tap(password, "添加");
		ListView cards = null;
		for (View v : views(picker, R.id.xsqRefresh)) {
			ListView l = ((XsqRefreshListView) v).getListView();
			if (l.getAdapter() instanceof CulturalCardAdapter
					|| l.getAdapter() instanceof android.widget.HeaderViewListAdapter
					&& ((android.widget.HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter() instanceof CulturalCardAdapter) {
				cards = l;
			}
		}
		final ListView list = cards;
		assertTrue(settle(() -> list.getAdapter().getCount() >= 2));
		list.setSelection(list.getAdapter().getCount() - 1);
		final View picked = picker;
		assertTrue(settle(() -> texts(picked).contains("文化卡卡号：WH8888")));
		tap(picker, "文化卡卡号：WH8888");
		closePicker(picker);
		waitShown(pay, "¥0");
		assertEquals(View.GONE, pay.findViewById(R.id.payWaysView).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.tipRootView).getVisibility());

		pay.findViewById(R.id.submit).performClick();
		start(PayCompleteActivity.class, started(PayCompleteActivity.class));
		assertEquals("2", str(lastOrder(), "statusCode"));
		assertEquals(balance, str(wallet(), "leftAmt"));
		assertEquals("1", str(find("cards", "cardSn", "WH1001"), "useStatus"));
		// WH8888 paid the last 120 of its 300 and stays usable for the rest
		assertEquals("0", str(find("cards", "cardSn", "WH8888"), "useStatus"));
		assertEquals("180", str(find("cards", "cardSn", "WH8888"), "leftAmt"));
	}
}
