/*
 * Checks that the movie pay page reckons the member's cards. With a movie coupon given to the
 * member, the page picks it and lowers the amount. Once the wallet pays, exactly that lowered
 * amount leaves the stub wallet and the card is marked used. The second test opens the card picker
 * for a member with no movie card and checks its empty state. Both build the order through
 * MovieTestCase's confirm and open helpers.
 */
package com.welmeto.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonObject;
import com.welmeto.movie.ui.MovieConfirmOrderActivity;
import com.welmeto.movie.ui.MovieOrderPayActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;
import com.welmeto.xsq.widget.dialog.card.BuyMovieTckSelectedCardDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;

import stub.server.StubServer;

/** The movie pay page's cards are the member's, reckoned as on the show pay page: a movie coupon lowers what is paid. */
public class MovieCardsTest extends MovieTestCase {

	@Test
	public void theMembersMovieCouponLowersWhatTheWalletPays() throws Exception {
		// Without a bound mobile, the wallet payment is confirmed with the pay password dialog
		// below.
		StubServer.state().find("members", "memberId", "M001").remove("bindMobile");
		// Giving coupon DY2026 to M001 makes it the member's card. Two seats at 79.80 drop to
		// 59.80, so the coupon takes off 20.00 here.
		StubServer.state().find("cards", "cardSn", "DY2026").addProperty("memberId", "M001");
		MovieConfirmOrderActivity confirm = confirm("SH9001_1_1,SH9001_1_2", "1排1座 1排2座", 2);
		MovieOrderPayActivity pay = open(confirm, MovieOrderPayActivity.class);
		View screen = pay.getWindow().getDecorView();
		// the page picks the member's first usable coupon
		assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("¥59.80", "支付宝")) && pay.findViewById(R.id.submit).isEnabled()));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.app_llr1_dot).getVisibility());

		JsonObject wallet = StubServer.state().object("wallets").getAsJsonObject("M001");
		// The balance is read before paying, so the exact amount taken can be checked.
		BigDecimal before = new BigDecimal(wallet.get("leftAmt").getAsString());
		choose(pay, "2");
		pay.findViewById(R.id.submit).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.editText1)).setText("123456");
		find(dialog, Button.class, "确定").performClick();
		started(pay, MemberOdClassifyActivity.class);
		assertEquals("3", lastOrder().get("status").getAsString());
		// compareTo rather than equals, so 59.80 taken off matches whatever scale the stub writes
		// the balance in.
		assertEquals(0, before.subtract(new BigDecimal("59.80")).compareTo(new BigDecimal(wallet.get("leftAmt").getAsString())));
		// The coupon's useStatus turns to 1 once the order is paid.
		assertEquals("1", StubServer.state().find("cards", "cardSn", "DY2026").get("useStatus").getAsString());
	}

	@Test
	public void theMovieCardTabOfThePickerOpensWithItsEmptyState() throws Exception {
		MovieOrderPayActivity pay = open(confirm("SH9001_1_1", "1排1座", 1), MovieOrderPayActivity.class);
		assertTrue(waitFor(() -> pay.findViewById(R.id.submit).isEnabled()));
		pay.findViewById(R.id.app_ll_rl2).performClick();
		// A one-slot array lets the lambda hand out the dialog's view.
		View[] picker = new View[1];
		assertTrue(settle(() -> {
			for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
				// The picker is a dialog fragment, and it counts only once its dialog exists.
				if (f instanceof BuyMovieTckSelectedCardDialogFragment && ((DialogFragment) f).getDialog() != null) {
					picker[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
				}
			}
			return picker[0] != null && texts(picker[0]).contains("暂无电影卡");
		}));
		assertEquals(View.GONE, picker[0].findViewById(R.id.fmcp2_lrl_ll).getVisibility());
	}
}
