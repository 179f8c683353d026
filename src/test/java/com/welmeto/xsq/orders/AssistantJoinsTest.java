/*
 * Checks two things the ticket assistant does for member M001, who is signed in before each test.
 * The assistant is opened from the Me tab through TicketAssistantTest, and one test follows its
 * venue link to the venue page. The other edits the stub's order 502 so its shipping deadline
 * falls in the next minute, then opens the assistant again so it reschedules its alarm. The alarm
 * is then fired by hand and must produce notification 1.
 */
package com.welmeto.xsq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.account.helper.PagerAssistantActivity;
import com.welmeto.xsq.activity.buy.VenuesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stub.server.StubServer;

/** The assistant's venue page and a reminder set again. */
public class AssistantJoinsTest extends OrdersTestCase {

	@Before
	public void member() {
		signIn("M001");
	}

	@Test
	public void findTheVenueOfTheShownOrder() throws Exception {
		PagerAssistantActivity assistant = TicketAssistantTest.fromMeTab();
		click(root(assistant), "寻找场馆");
		VenuesActivity venue = next(assistant, VenuesActivity.class);
		// The venue page fills from the server, so the address is awaited before the name is read.
		waitText(root(venue), "北京市西城区西长安街2号");
		assertEquals("国家大剧院", texts(venue.findViewById(R.id.tv_venue_name)).get(0));
	}

	@Test
	public void aReminderSetAgainCarriesTheNewTime() throws Exception {
		TicketAssistantTest.fromMeTab();
		// the seller's latest shipping time moves into the coming minute; the assistant sets the alarm again
		LocalDateTime due = LocalDateTime.now().withSecond(0).withNano(0).plusMinutes(1);
		// For example, at 14:30:20 due becomes 14:31, and lastSendTime ends in "00:00~14:31" after
		// the day.
		StubServer.state().find("orders", "orderId", "502").addProperty("lastSendTime",
				due.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + " 00:00~" + due.format(DateTimeFormatter.ofPattern("HH:mm")));
		// Opening the assistant again makes it read the changed order and set the alarm once more.
		TicketAssistantTest.fromMeTab();
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The alarm for order 502 is picked by the "sign" extra of its PendingIntent; get() throws
		// if no alarm carries it.
		ShadowAlarmManager.ScheduledAlarm shipping = shadowOf(alarms).getScheduledAlarms().stream()
				.filter(a -> "502".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("sign"))).findFirst().get();
		// The PendingIntent is sent directly instead of waiting for the time to pass. idle() then
		// lets the delivery run so the notification can be posted.
		shipping.operation.send();
		idle();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull("the reminder was dropped", shadowOf(notifications).getNotification(1));
	}
}
