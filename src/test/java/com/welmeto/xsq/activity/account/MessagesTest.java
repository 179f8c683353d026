/*
 * Tests of the message centre. The Me tab's message button opens the group list, each group opens
 * MsgSubActivity or SystemMsgSubActivity, and tapping a message reaches MessageEventProcessor,
 * which picks the screen and extras from the message's type and order type. Read state is checked
 * in CacheManager, in the Me tab badge and isNewMsg flag, and in StubServer's notifis records. A
 * push tapped while no app process runs is stored as pushData and opened when the main screen next
 * starts.
 */
package com.welmeto.xsq.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.account.card.MyCardActivity;
import com.welmeto.xsq.activity.account.msg.AnsweringActivity;
import com.welmeto.xsq.activity.account.msg.MessageEventProcessor;
import com.welmeto.xsq.activity.account.msg.MsgMainActivity;
import com.welmeto.xsq.activity.account.msg.MsgSubActivity;
import com.welmeto.xsq.activity.account.msg.SystemMsgDetailActivity;
import com.welmeto.xsq.activity.account.msg.SystemMsgSubActivity;
import com.welmeto.xsq.activity.beg.BegMemberOdDetailActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdDetailActivity;
import com.welmeto.xsq.activity.seller.manager.SellerOdDetailActivity;
import com.welmeto.xsq.activity.wallet.WalletDetailActivity;
import com.welmeto.xsq.activity.wallet.WalletMainActivity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.msg.MsgSubModel;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.SharedValueUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stub.server.State;
import stub.server.StubServer;

/** The message centre, its lists, routing by message type, pushes and the Me tab badges. */
public class MessagesTest extends AccountTestCase {

	/**
	 * The message button is the first child of the Me tab's right action bar; the group list
	 * counts as ready once the order notice group shows.
	 */
	private static MsgMainActivity openMessages(MainActivity main) throws Exception {
		View me = me(main);
		((ViewGroup) me.findViewById(R.id.action_bar_right)).getChildAt(0).performClick();
		final MsgMainActivity groups = follow(MsgMainActivity.class);
		assertTrue(waitFor(() -> shows(groups, "订单通知")));
		return groups;
	}

	@Test
	public void orderMessageFeedsTheBadgeAndOpensTheOrderWhenRead() throws Exception {
		signIn();
		MainActivity main = meTab();
		MsgMainActivity groups = openMessages(main);
		// Listing the groups must already set isNewMsg and show a badge of 1 on the Me tab for the
		// unread order message.
		assertTrue(shows(groups, "您的订单已发货"));
		assertTrue(SharedValueUtils.getBoolean("isNewMsg", false));
		TextView badge = (TextView) me(main).findViewById(R.id.oder_new_msg_tips);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		// Group rows used here: 0 system messages, 1 order messages, 3 answer replies.
		shadowOf((ListView) groups.findViewById(R.id.listView)).performItemClick(1);
		final MsgSubActivity orders = follow(MsgSubActivity.class);
		assertTrue(waitFor(() -> shows(orders, "您的订单已发货")));
		shadowOf((ListView) orders.findViewById(R.id.lv_list)).performItemClick(0);
		Intent order = started(MemberOdDetailActivity.class);
		// The order message opens the buyer order detail for order 501, and opening it marks
		// notification 2 as seen on StubServer.
		assertEquals("501", ((BuyerOrderModel) order.getSerializableExtra(BuyerOrderModel.class.getSimpleName())).getOrderId());
		assertTrue(waitFor(() -> "1".equals(State.str(StubServer.state().find("notifis", "notifiId", "2"), "isSee"))));
	}

	@Test
	public void systemMessagesCountAsReadOnceListed() throws Exception {
		signIn();
		MainActivity main = meTab();
		MsgMainActivity groups = openMessages(main);
		shadowOf((ListView) groups.findViewById(R.id.listView)).performItemClick(0);
		final SystemMsgSubActivity system = follow(SystemMsgSubActivity.class);
		assertTrue(waitFor(() -> shows(system, "春节期间发货安排")));
		// Listing system messages records the newest id, 1; opening one adds its id to the read
		// list.
		assertEquals("1", CacheManager.getInstance().getNewSystemMsgId());
		shadowOf((ListView) system.findViewById(R.id.lv_list)).performItemClick(0);
		assertTrue(CacheManager.getInstance().getSysMsgCountList().contains("1"));
		final SystemMsgDetailActivity detail = follow(SystemMsgDetailActivity.class);
		assertTrue(waitFor(() -> shows(detail, "春节期间发货安排")));

		// The group's new count only changes when the groups reload, so it stays 1 until
		// openMessages runs again and then drops to 0.
		assertEquals(1, CacheManager.getInstance().getCacheMsgGroup().get(0).getNewNum());
		openMessages(main);
		assertTrue(waitFor(() -> CacheManager.getInstance().getCacheMsgGroup().get(0).getNewNum() == 0));
	}

	@Test
	public void answerReplyOpensTheQuestionsOfTheShow() throws Exception {
		signIn();
		MsgMainActivity groups = openMessages(meTab());
		shadowOf((ListView) groups.findViewById(R.id.listView)).performItemClick(3);
		final MsgSubActivity replies = follow(MsgSubActivity.class);
		assertTrue(waitFor(() -> shows(replies, "您的提问有了新回复")));
		shadowOf((ListView) replies.findViewById(R.id.lv_list)).performItemClick(0);
		final AnsweringActivity answers = follow(AnsweringActivity.class);
		assertTrue(waitFor(() -> texts(answers.getWindow().getDecorView()).toString().contains("专业相机不能带入")));
	}

	/** Each message type opens its own screen with the message's key (table of gaps/account.md J10). */
	@Test
	public void messagesRouteByType() {
		MainActivity from = meTab();
		// Each row holds message type, order type (null when unused), expected screen, and an
		// extra the intent must carry (null when none is checked); type 1 branches on order type
		// 1, 2 and 3, and type 2 with order type 3 opens the wallet main page instead of the
		// detail.
		Object[][] table = {
				{"0", null, SystemMsgDetailActivity.class, "data"},
				{"1", "1", MemberOdDetailActivity.class, BuyerOrderModel.class.getSimpleName()},
				{"1", "2", SellerOdDetailActivity.class, "SellerOrderModel"},
				{"1", "3", BegMemberOdDetailActivity.class, "orderId"},
				{"2", null, WalletDetailActivity.class, null},
				{"2", "3", WalletMainActivity.class, null},
				{"3", null, AnsweringActivity.class, "actCode"},
				{"4", null, MyCardActivity.class, "currentItem"},
				{"5", null, MyCardActivity.class, "currentItem"},
				{"6", null, TicketChooseListActivity.class, "ActModel"},
				{"7", null, WebJSActivity.class, WebJSActivity.WEB_PARAMETER_INTENT_KEY},
				{"8", null, SystemMsgDetailActivity.class, "data"},
				{"9", null, WebJSActivity.class, WebJSActivity.WEB_PARAMETER_INTENT_KEY},
		};
		for (Object[] row : table) {
			MsgSubModel msg = new MsgSubModel();
			msg.setType((String) row[0]);
			msg.setOrderType((String) row[1]);
			msg.setOpId("X1");
			msg.setTitle("消息");
			msg.setUrl("https://127.0.0.1/");
			// Empties the started queue, so the lookup below sees only the intent this message
			// starts.
			started(Object.class);
			MessageEventProcessor.instance().processor(from, msg);
			Intent next = started((Class<?>) row[2]);
			assertNotNull("type " + row[0] + "/" + row[1], next);
			if (row[3] != null) {
				assertTrue("type " + row[0] + " extra " + row[3], next.hasExtra((String) row[3]));
			}
		}
		MsgSubModel card = new MsgSubModel();
		card.setType("5");
		// Started from the application context, a type 5 message must open the card screen on page
		// 1 and set FLAG_ACTIVITY_NEW_TASK.
		MessageEventProcessor.instance().processor(RuntimeEnvironment.getApplication(), card);
		Intent cards = started(MyCardActivity.class);
		assertEquals(1, cards.getIntExtra("currentItem", 0));
		assertTrue((cards.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/** A push tapped while the app is in the background starts the app, which then opens its screen. */
	@Test
	public void pushTappedInTheBackgroundOpensItsScreenOnStart() throws Exception {
		signIn();
		Context app = RuntimeEnvironment.getApplication();
		// An empty process list makes the app look not running, so the tap takes the path that
		// stores the push instead of opening its screen.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		// custom is a JSON string inside the payload; tp 301 with opId N901 must end on the beg
		// order detail carrying that order id.
		JSONObject push = new JSONObject("{\"display_type\": \"notification\", \"body\": {\"title\": \"卖家接单\","
				+ " \"custom\": \"{\\\"tp\\\": \\\"301\\\", \\\"opId\\\": \\\"N901\\\"}\"}}");
		PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, new UMessage(push));
		assertNotNull(SharedValueUtils.getString("pushData", null));

		// Starting the main screen reads the stored pushData and starts the screen it names.
		meTab();
		Intent beg = started(BegMemberOdDetailActivity.class);
		assertNotNull(beg);
		assertEquals("N901", beg.getStringExtra("orderId"));
	}
}
