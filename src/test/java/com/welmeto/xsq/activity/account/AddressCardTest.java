/*
 * Tests of the address and card screens reached from the Me tab or from an order. Each signs in,
 * builds the next activity from the intent the app started, fills forms by id, and checks both the
 * result handed back (result code and extras) and what StubServer recorded in its addresses and
 * cards collections. Screens opened for a result are built from getNextStartedActivityForResult,
 * so their request code can be checked; their result is then fed back with receiveResult.
 */
package com.welmeto.xsq.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonObject;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.account.address.AddOrEditAddressActivity;
import com.welmeto.xsq.activity.account.address.BuyAddressActivity;
import com.welmeto.xsq.activity.account.address.MyAddressActivity;
import com.welmeto.xsq.activity.account.card.AddCardActivity;
import com.welmeto.xsq.activity.account.card.BuyCardActivity;
import com.welmeto.xsq.activity.account.card.MyCardActivity;
import com.welmeto.xsq.fragment.card.BuyCulturalCardFragment;
import com.welmeto.xsq.fragment.card.BuySelectedCard;
import com.welmeto.xsq.fragment.card.CouponFragment;
import com.welmeto.xsq.model.enums.EnumCard;
import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.utils.Constants_Code;
import com.welmeto.xsq.utils.GotoManger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.server.State;
import stub.server.StubServer;

/** Addresses, and coupons and cultural cards. */
public class AddressCardTest extends AccountTestCase {

	private static JsonObject address(String name) {
		// Looks up an address record in StubServer's state by its name field.
		return StubServer.state().find("addresses", "name", name);
	}

	@Test
	public void addADefaultAddressFromTheMeTab() throws Exception {
		signIn();
		MainActivity main = meTab();
		me(main).findViewById(R.id.itemLayout2_2).performClick();
		final MyAddressActivity list = follow(MyAddressActivity.class);
		assertTrue(waitFor(() -> shows(list, "张三")));

		click(list, R.id.btn_add);
		// Add opens the form for a result; the request code is how the list knows which answer
		// comes back.
		ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(Constants_Code.TO_ADD_OR_EDIT_ADDRESS_ACTIVITY, asked.requestCode);
		final AddOrEditAddressActivity add = start(AddOrEditAddressActivity.class, asked.intent);
		type(add, R.id.et_name, "李四");
		type(add, R.id.et_mobile, "13900000003");
		type(add, R.id.et_address, "长安街1号");
		// Submitting the area picker without scrolling takes its first entries: the form must show
		// that area, and the saved record must carry county code 110101.
		click(add, R.id.tv_area);
		dialogWith(R.id.btnSubmit).findViewById(R.id.btnSubmit).performClick();
		assertTrue(shows(add, "北京市 北京市 东城区"));
		((CheckBox) add.findViewById(R.id.cb_default)).setChecked(true);
		click(add, R.id.btn_save);
		assertTrue(waitFor(add::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals("110101", State.str(address("李四"), "countyCode"));
		assertEquals("1", State.str(address("李四"), "isDefault"));
		assertEquals("0", State.str(address("张三"), "isDefault"));

		// Robolectric does not deliver the form's result by itself; receiveResult passes
		// RESULT_OK, so the list reloads and shows both addresses.
		shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> shows(list, "李四") && shows(list, "张三")));
	}

	/** The address form names the first missing or wrong field and sends nothing. */
	@Test
	public void addressFormToastsTheFirstMissingField() {
		signIn();
		AddOrEditAddressActivity add = start(AddOrEditAddressActivity.class, null);
		// Each row is name, mobile, detail address and the expected toast; each fills one more
		// field correctly, so each toast names the first field still wrong, and a ten-digit mobile
		// fails the format check.
		String[][] cases = {
				{"", "", "", "请输入收货人姓名"},
				{"李四", "", "", "手机号码不能为空"},
				{"李四", "1390000000", "", "请输入正确的手机号码"},
				{"李四", "13900000003", "长安街1号", "请选择所在地区"},
		};
		for (String[] c : cases) {
			type(add, R.id.et_name, c[0]);
			type(add, R.id.et_mobile, c[1]);
			type(add, R.id.et_address, c[2]);
			click(add, R.id.btn_save);
			assertEquals(c[3], toast());
		}
		// Once an area is picked, a detail address of a single space must still be refused, so
		// blank input counts as missing.
		click(add, R.id.tv_area);
		dialogWith(R.id.btnSubmit).findViewById(R.id.btnSubmit).performClick();
		type(add, R.id.et_address, " ");
		click(add, R.id.btn_save);
		assertEquals("请输入详细地址", toast());
		assertFalse(add.isFinishing());
		// Only the seed address remains: none of the refused saves reached StubServer.
		assertEquals(1, StubServer.state().array("addresses").size());
	}

	@Test
	public void theOrderFormPicksAnAddressFromTheList() throws Exception {
		signIn();
		MainActivity main = meTab();
		// The helper starts the picker for a result with TO_MY_ADDRESS_ACTIVITY as the request
		// code.
		GotoManger.getInstance().GotoBuyAddressActivity(main, null);
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Constants_Code.TO_MY_ADDRESS_ACTIVITY, asked.requestCode);
		final BuyAddressActivity pick = start(BuyAddressActivity.class, asked.intent);
		assertTrue(waitFor(() -> shows(pick, "张三")));
		ListView rows = (ListView) pick.findViewById(R.id.listView);
		// Tapping a row finishes the picker with RESULT_OK and the row's Address under the class's
		// simple name; the first row holds address id 1.
		rows.getChildAt(0).performClick();
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		Address chosen = (Address) shadowOf(pick).getResultIntent().getSerializableExtra(Address.class.getSimpleName());
		assertEquals("1", chosen.getAdId());
	}

	@Test
	public void addACouponByItsCodeFromTheMeTab() throws Exception {
		signIn();
		MainActivity main = meTab();
		me(main).findViewById(R.id.itemLayout2_3).performClick();
		final MyCardActivity cards = follow(MyCardActivity.class);
		assertTrue(waitFor(() -> shows(cards, "满300减30优惠券")));

		View coupons = null;
		// MyCardActivity holds several fragments; the coupon page is found by its type, not by
		// index.
		for (Fragment f : cards.getSupportFragmentManager().getFragments()) {
			if (f instanceof CouponFragment) {
				coupons = f.getView();
			}
		}
		assertNotNull(coupons);
		coupons.findViewById(R.id.btn).performClick();
		final AddCardActivity add = follow(AddCardActivity.class);
		// An unknown code must toast and keep the screen open; the second code exists on
		// StubServer and must end up bound to the signed-in member.
		type(add, R.id.ev_card_sn, "YH9999");
		click(add, R.id.btn_add);
		assertTrue(waitFor(() -> "卡号不存在".equals(toast())));
		type(add, R.id.ev_card_sn, "YH2026");
		click(add, R.id.btn_add);
		assertTrue(waitFor(add::isFinishing));
		assertEquals(MEMBER, State.str(StubServer.state().find("cards", "cardSn", "YH2026"), "memberId"));
	}

	/** At checkout the card screen hands back the cultural card picked on its second page. */
	@Test
	public void pickACulturalCardForAnOrder() throws Exception {
		signIn();
		// BuySelectedCard is both the order passed in through EXTRA_DATA and the result handed
		// back through RESULT_CARDS.
		BuySelectedCard order = new BuySelectedCard();
		order.ticketsId = "T5001";
		order.quantity = "1";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCardActivity.class)
				.putExtra(BuyCardActivity.EXTRA_DATA, order);
		final BuyCardActivity buy = start(BuyCardActivity.class, intent);
		((ViewPager) buy.findViewById(R.id.viewPager)).setCurrentItem(1, false);
		assertTrue(waitFor(() -> texts(buy.getWindow().getDecorView()).toString().contains("WH1001")));
		View cultural = null;
		for (Fragment f : buy.getSupportFragmentManager().getFragments()) {
			if (f instanceof BuyCulturalCardFragment) {
				cultural = f.getView();
			}
		}
		ListView rows = (ListView) cultural.findViewById(R.id.lv_list);
		// The click goes to the row's relativeLayout view, not to the row itself.
		rows.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
		// Back, rather than a submit button, finishes the screen and hands back the picked card
		// K201 with the cultural card type.
		buy.onBackPressed();
		assertTrue(buy.isFinishing());
		BuySelectedCard picked = (BuySelectedCard) shadowOf(buy).getResultIntent().getSerializableExtra(BuyCardActivity.RESULT_CARDS);
		assertEquals("K201", picked.cards);
		assertEquals(EnumCard.CULTURAL_CARD.getCode(), picked.selectedCardType);
	}
}
