/*
 * Drives the sell flow as member M001. SellerEventActivity lists a show's sessions, the chosen
 * session opens the price form, the form leads to the ticket-info screen, and publishing lands in
 * the seller centre. The event screen is entered through SellerEventActivity.startActivity with a
 * hand-built ActModel. Each test checks both the screens' toasts and texts and the sellerTickets
 * and listings records that StubServer's state holds.
 */
package com.welmeto.xsq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonObject;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.seller.CommissionInformationActivity;
import com.welmeto.xsq.activity.seller.SellerEditTicketInfoActivity;
import com.welmeto.xsq.activity.seller.SellerEventActivity;
import com.welmeto.xsq.activity.seller.SellerSubmitTckInfoActivity;
import com.welmeto.xsq.activity.seller.manager.SellerManagerActivity;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.edit.EditLayout1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.State;
import stub.server.StubServer;

/** Selling a ticket, from the show's sessions to the listing in the warehouse and on the show. */
public class SellTicketTest extends OrdersTestCase {

	@Before
	public void member() {
		signIn("M001");
	}

	/** The sell form of the first session of the star-night concert, as the sell tab's search opens it. */
	private static SellerSubmitTckInfoActivity priceForm() throws Exception {
		// The session text must match a row on the event screen exactly, because click searches by
		// visible text.
		return priceForm("2026-03-01 周日 19:30");
	}

	private static SellerSubmitTckInfoActivity priceForm(String session) throws Exception {
		MainActivity main = meTab();
		ActModel act = new ActModel();
		act.setActCode("A1001");
		act.setActName("星光之夜演唱会");
		// startActivity only records the intent on main, and next then builds the event screen
		// from it.
		SellerEventActivity.startActivity(main, act);
		SellerEventActivity events = next(main, SellerEventActivity.class);
		click(root(events), session);
		return next(events, SellerSubmitTckInfoActivity.class);
	}

	private static void type(EditLayout1 field, String text) {
		field.setText(text);
		// Runs main-looper work posted up to 800 ms ahead, so anything the field delays after a
		// change has happened before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
	}

	private static JsonObject newListing() {
		JsonObject listing = StubServer.state().find("sellerTickets", "memberId", "M001");
		// A listing is found in two steps: the member's seller ticket gives the ticketsId, and
		// that id keys the listings record. The result is null while the member has no seller
		// ticket.
		return listing == null ? null : StubServer.state().find("listings", "ticketsId", State.str(listing, "ticketsId"));
	}

	@Test
	public void sellTicketsWithoutSeatsThenFindThemInTheWarehouse() throws Exception {
		SellerSubmitTckInfoActivity form = priceForm();
		click(root(form), "￥280 看台区");
		// For the ￥280 face value the form shows a ￥560.00 price cap.
		waitText(root(form), "售价上限：￥560.00");
		type((EditLayout1) form.findViewById(R.id.fixPrice), "300");
		// 8% of 300 is 24 per ticket, which leaves 300 - 24 = 276 to the seller.
		waitText(root(form), "佣金比例 8%，每张佣金￥24.00，每张到手￥276.00");
		click(root(form), "下一步");
		SellerEditTicketInfoActivity info = next(form, SellerEditTicketInfoActivity.class);
		click(root(info), "无座");
		// The quantity field shows only after the no-seat choice, so it is waited for before
		// typing. The typed 2 is checked below as ticketLeftQty.
		waitFor(() -> info.findViewById(R.id.editLayout1_1).isShown());
		((EditLayout1) info.findViewById(R.id.editLayout1_1)).setText("2");
		click(root(info), "发布");
		SellerManagerActivity centre = next(info, SellerManagerActivity.class);

		JsonObject listing = newListing();
		assertNotNull(listing);
		assertEquals("300", State.str(listing, "dealPrice"));
		assertEquals("2", State.str(listing, "ticketLeftQty"));
		assertEquals(9001, listing.get("eventId").getAsInt());
		click(root(centre), "票品仓库");
		// The warehouse shows the same ￥24.00 commission that the price form worked out.
		waitText(root(centre), "佣金 ￥24.00");
	}

	@Test
	public void thePriceMayNotPassTheLimitAndTheCommissionFollowsThePrice() throws Exception {
		SellerSubmitTckInfoActivity form = priceForm();
		// Without a face value picked, the next step is refused before any price check happens.
		click(root(form), "下一步");
		assertEquals("请选择票面价", ShadowToast.getTextOfLatestToast());
		click(root(form), "￥280 看台区");
		waitText(root(form), "售价上限：￥560.00");
		type((EditLayout1) form.findViewById(R.id.fixPrice), "600");
		// The commission line still follows a price above the cap: 8% of 600 is 48, which leaves
		// 552.
		waitText(root(form), "佣金比例 8%，每张佣金￥48.00，每张到手￥552.00");
		click(root(form), "下一步");
		// The cap is enforced on the next step. 600 is above 560, so a toast shows and no activity
		// is started.
		assertEquals("售价不能高于￥560.00", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		click(root(form), "佣金说明");
		CommissionInformationActivity about = next(form, CommissionInformationActivity.class);
		// The explanation text is saved under CommissionInformation once it has loaded, and only
		// then is the screen's title checked.
		waitFor(() -> SharedValueUtils.getString("CommissionInformation", "").contains("到手价为售价减去佣金"));
		waitText(root(about), "佣金说明");
	}

	@Test
	public void seatedTicketsNeedASectionARowAndSeatNumbersWithinTheSellLimit() throws Exception {
		SellerSubmitTckInfoActivity form = priceForm();
		click(root(form), "￥280 看台区");
		type((EditLayout1) form.findViewById(R.id.fixPrice), "300");
		click(root(form), "下一步");
		SellerEditTicketInfoActivity info = next(form, SellerEditTicketInfoActivity.class);
		waitFor(() -> info.findViewById(R.id.itemLayout2_1).isShown());

		click(root(info), "无座");
		((EditLayout1) info.findViewById(R.id.editLayout1_1)).setText("25");
		// Setting the text fires the field's check, and idle runs what it posts. 25 is above the
		// ordinary-user limit of 20, so a toast names the limit and the field is reset to 20.
		idle();
		assertEquals("您售卖的票品数量超过限制，普通用户最多售卖20张！", ShadowToast.getTextOfLatestToast());
		assertEquals("20", ((EditLayout1) info.findViewById(R.id.editLayout1_1)).getText());

		click(root(info), "连座");
		// Consecutive seats make a section required, so publishing without one is refused.
		click(root(info), "发布");
		assertEquals("请选择场区", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.itemLayout2_1).performClick();
		// The picker dialog is waited on until its options picker shows. Confirming without
		// scrolling then gives 看台101区.
		View sections = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor(() -> sections.findViewById(R.id.optionspicker).isShown());
		clickInDialog("确定");
		waitText(root(info), "看台101区");
		((EditLayout1) info.findViewById(R.id.editLayout1_2)).setText("5");
		// Seats are added out of order, 12 then 11, each through its own dialog. The saved remark
		// lists them as 11,12, after the section and the row.
		for (String seat : new String[]{"12", "11"}) {
			click(root(info), "添加座位号");
			EditText no = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText1);
			no.setText(seat);
			clickInDialog("确定");
		}
		click(root(info), "发布");
		// The listing is polled for before its remark is read, because publishing answers after
		// the click has returned.
		waitFor(() -> newListing() != null);
		assertEquals("看台101区 5排 11,12座", State.str(newListing(), "remark"));
	}

	@Test
	public void aSessionWithoutSectionsStillAsksForOne() throws Exception {
		// This second session is the one the test treats as having no sections. Confirming its
		// picker sets none, so publishing fails with the same toast as above.
		SellerSubmitTckInfoActivity form = priceForm("2026-03-02 周一 19:30");
		click(root(form), "￥280 看台区");
		type((EditLayout1) form.findViewById(R.id.fixPrice), "300");
		click(root(form), "下一步");
		SellerEditTicketInfoActivity info = next(form, SellerEditTicketInfoActivity.class);
		waitFor(() -> info.findViewById(R.id.itemLayout2_1).isShown());

		click(root(info), "连座");
		info.findViewById(R.id.itemLayout2_1).performClick();
		View sections = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor(() -> sections.findViewById(R.id.optionspicker).isShown());
		clickInDialog("确定");
		click(root(info), "发布");
		assertEquals("请选择场区", ShadowToast.getTextOfLatestToast());
	}
}
