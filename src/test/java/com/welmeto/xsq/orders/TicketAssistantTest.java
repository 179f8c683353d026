/*
 * Covers the ticket assistant for member M001. The assistant pages through the member's orders and
 * keeps the current order's ticket type in SharedValueUtils under tcktype and its id under
 * orderId. Tests move between its ViewPager pages (0 overview, 1 notes, 2 take-ticket) by tapping
 * entries, pressing the arrow buttons or setting the page directly, then check the server records
 * the actions change. The last test follows a scheduled alarm through the notification and
 * HelperAlarmService back to the assistant.
 */
package com.welmeto.xsq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.account.helper.AssistantCommentActivity;
import com.welmeto.xsq.activity.account.helper.PagerAssistantActivity;
import com.welmeto.xsq.activity.account.helper.alarm.HelperAlarmService;
import com.welmeto.xsq.activity.buy.member.MemberOdDetailActivity;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.utils.SharedValueUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stub.server.State;
import stub.server.StubServer;

/** The ticket assistant, its pages, ticket types and the reminder alarm. */
public class TicketAssistantTest extends OrdersTestCase {

	@Before
	public void member() {
		signIn("M001");
	}

	static PagerAssistantActivity fromMeTab() throws Exception {
		MainActivity main = meTab();
		Thread.sleep(1000); // the entry drops a tap that follows the last one within a second
		main.findViewById(R.id.tv_helper).performClick();
		PagerAssistantActivity assistant = next(main, PagerAssistantActivity.class);
		// The assistant counts as ready once the first order's show name is on screen.
		waitText(root(assistant), "新年交响音乐会");
		return assistant;
	}

	private static int page(PagerAssistantActivity assistant) {
		return ((ViewPager) assistant.findViewById(R.id.vp_assistant)).getCurrentItem();
	}

	@Test
	public void takeTheTicketThenConfirmAndComment() throws Exception {
		PagerAssistantActivity assistant = fromMeTab();
		click(root(assistant), "取票小伙伴");
		// The take-ticket entry switches the pager to page 2, which shows the waybill number of
		// the order.
		assertEquals(2, page(assistant));
		waitText(root(assistant), "运单号：SF1234567890");
		click(root(assistant), "确认收票");
		AssistantCommentActivity comment = next(assistant, AssistantCommentActivity.class);
		// texts returns the title view's texts, and the first one is the title. It differs from
		// the title the QR flow opens with.
		assertEquals("确认收票并评价", texts(comment.findViewById(R.id.aac_title)).get(0));
		click(root(comment), "发货很快");
		comment.findViewById(R.id.aac_submit).performClick();
		waitFor(comment::isFinishing);
		assertTrue(comment.isFinishing());
		// Confirming with a comment moves order 503 to status code 5 and stores the chosen tag in
		// the order's comment as actComment.
		assertEquals("5", State.str(StubServer.state().find("orders", "orderId", "503"), "statusCode"));
		assertEquals("发货很快", State.str(StubServer.state().find("orders", "orderId", "503").getAsJsonObject("comment"), "actComment"));
	}

	@Test
	public void pagingSwitchesTheTicketTypeTheQuestionsAndTheTakePage() throws Exception {
		PagerAssistantActivity assistant = fromMeTab();
		// The first order in the pager is stored with the pass ticket type, isPass.
		assertEquals("isPass", SharedValueUtils.getString("tcktype", ""));
		click(root(assistant), "购票须知");
		assertEquals(1, page(assistant));
		waitText(root(assistant), "演出已结束还能评价吗？");
		((View) withText(root(assistant), "常见问题").getParent()).findViewById(R.id.ib_close).performClick();
		// Closing the question panel returns the pager to page 0.
		assertEquals(0, page(assistant));

		// The right arrow moves to the next order and rewrites tcktype and orderId for it, here
		// order 502 with type isTckLast.
		tap(assistant, R.id.ib_right);
		waitText(root(assistant), "经典话剧《雷雨》");
		assertEquals("isTckLast", SharedValueUtils.getString("tcktype", ""));
		assertEquals("502", SharedValueUtils.getString("orderId", ""));
		click(root(assistant), "购票须知");
		waitText(root(assistant), "什么是最晚发货？");
		// Setting the page directly opens the take page, which for this order shows the seller's
		// latest shipping window.
		swipe(assistant, 2);
		waitText(root(assistant), "2026-04-08 10:00~18:00");
		click(root(assistant), "催单");
		waitText(root(assistant), "已催单");
		// Urging changes the button's text and records an urged property on order 502 in the
		// server data.
		assertTrue(StubServer.state().find("orders", "orderId", "502").has("urged"));

		swipe(assistant, 0);
		// From page 0 another right arrow reaches the electronic-ticket order, whose second button
		// becomes the scan-to-take entry.
		tap(assistant, R.id.ib_right);
		assertEquals("isTckElectronic", SharedValueUtils.getString("tcktype", ""));
		assertEquals("扫码取票", ((TextView) assistant.findViewById(R.id.tv_btn2)).getText().toString());
	}

	@Test
	public void theQrCodeWaitsForThePickupThenOffersTheComment() throws Exception {
		BuyerOrderModel order = new BuyerOrderModel();
		order.setOrderId("505");
		// The detail screen is built straight from an intent whose BuyerOrderModel extra is keyed
		// by the class's simple name. Only the order id is set, so the screen loads order 505
		// itself.
		MemberOdDetailActivity detail = Robolectric.buildActivity(MemberOdDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MemberOdDetailActivity.class).putExtra(BuyerOrderModel.class.getSimpleName(), order)).setup().get();
		click(root(detail), "票务小助手");
		PagerAssistantActivity assistant = next(detail, PagerAssistantActivity.class);
		waitText(root(assistant), "城市篮球联赛总决赛");
		click(root(assistant), "扫码取票");
		View qr = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The QR dialog first shows the order's session time.
		waitText(qr, "场次：2026.05.20 周三 19:00");

		StubServer.state().find("orders", "orderId", "505").addProperty("statusCode", "5");
		// With the order moved to status 5 in the server data, advancing the clock 5 seconds lets
		// the dialog's delayed checks see the pickup and show its success text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitText(qr, "取票成功");
		click(qr, "去评价");
		// The comment screen is started from the assistant, not from the dialog, so next reads it
		// from the assistant. Its title is the plain comment title, not the receipt-confirm one.
		AssistantCommentActivity comment = next(assistant, AssistantCommentActivity.class);
		assertEquals("评价本次购票", texts(comment.findViewById(R.id.aac_title)).get(0));
	}

	private static void tap(PagerAssistantActivity assistant, int id) {
		assistant.findViewById(id).performClick();
		// Idle runs the page change and the values it saves before the caller asserts on them.
		idle();
	}

	private static void swipe(PagerAssistantActivity assistant, int page) {
		((ViewPager) assistant.findViewById(R.id.vp_assistant)).setCurrentItem(page);
		idle();
	}

	@Test
	public void theAssistantSetsRemindersThatOpenItForTheOrder() throws Exception {
		// the seller's latest shipping time ends in the coming minute, so its reminder is due now
		LocalDateTime due = LocalDateTime.now().withSecond(0).withNano(0).plusMinutes(1);
		// The window has the form date, then 00:00~HH:mm, where HH:mm is the next whole minute.
		// For example, at 14:37:20 the window ends at 14:38.
		StubServer.state().find("orders", "orderId", "502").addProperty("lastSendTime",
				due.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + " 00:00~" + due.format(DateTimeFormatter.ofPattern("HH:mm")));
		fromMeTab();
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		// Opening the assistant schedules exactly two alarms. Each PendingIntent's saved intent
		// carries an order id under sign: 505 for the show and 502 for the shipping deadline.
		assertEquals(2, scheduled.size());
		ShadowAlarmManager.ScheduledAlarm show = scheduled.stream()
				.filter(a -> "505".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("sign"))).findFirst().get();
		// The show alarm fires at 18:45, fifteen minutes before the 19:00 session seen in the QR
		// test. The trigger time is turned back into local time using the zone's offset at that
		// instant.
		assertEquals(LocalDateTime.of(2026, 5, 20, 18, 45), LocalDateTime.ofEpochSecond(show.getTriggerAtMs() / 1000, 0,
				java.time.ZoneId.systemDefault().getRules().getOffset(java.time.Instant.ofEpochMilli(show.getTriggerAtMs()))));
		ShadowAlarmManager.ScheduledAlarm shipping = scheduled.stream()
				.filter(a -> "502".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("sign"))).findFirst().get();

		// Firing the shipping alarm and then idling posts notification 1 with the overdue-shipping
		// text.
		shipping.operation.send();
		idle();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification reminder = shadowOf(notifications).getNotification(1);
		assertEquals("卖家发货已超时，请及时联系卖家或客服咨询情况，或者在小助手中使用催单功能！", shadowOf(reminder).getContentText().toString());

		Intent service = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(HelperAlarmService.class.getName(), service.getComponent().getClassName());
		// The notification's content intent targets HelperAlarmService. One start command makes
		// the service record an activity start, and that intent opens the assistant on order 502's
		// show.
		HelperAlarmService started = Robolectric.buildService(HelperAlarmService.class, service).create().startCommand(0, 1).get();
		Intent open = shadowOf(started).getNextStartedActivity();
		PagerAssistantActivity assistant = Robolectric.buildActivity(PagerAssistantActivity.class, open).setup().get();
		waitText(root(assistant), "经典话剧《雷雨》");

		// restarted by the system after the process ended, the sticky service gets no intent
		started.onStartCommand(null, 0, 2);
		// With a null intent, the service starts no activity.
		assertNull(shadowOf(started).getNextStartedActivity());
	}
}
