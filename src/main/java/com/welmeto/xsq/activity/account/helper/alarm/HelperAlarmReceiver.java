/*
 * Turns a fired helper alarm broadcast into a system notification. Tapping the notification starts
 * HelperAlarmService with the same order id ("sign"). The notification's title and message come
 * straight from the broadcast's extras.
 */
package com.welmeto.xsq.activity.account.helper.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.welmeto.framework.R;
import com.welmeto.framework.utils.IyouLog;

/********************************************************
 *  功能说明：车票助手提醒闹钟
 ********************************************************/
public class HelperAlarmReceiver extends BroadcastReceiver {

    private NotificationManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String orderId = intent.getStringExtra("sign");
        long timeMillis = intent.getLongExtra("timeMillis", -1);
        IyouLog.i("lw", "HelperAlarmReceiver onReceive: orderId=" + orderId + " timeMillis=" + timeMillis + " currentTimeMillis=" + System.currentTimeMillis());
        // Drops broadcasts with no scheduled time or no order id, and any delivered more than
        // 60000 ms from the scheduled time; for example, an alarm due at 18:00:00 that arrives at
        // 18:01:30 shows nothing.
        if (timeMillis == -1 || TextUtils.isEmpty(orderId) || Math.abs(System.currentTimeMillis() - timeMillis) > 60000) {
            return;
        }
        manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        Intent intentService = new Intent(context, HelperAlarmService.class);
        intentService.putExtra("sign", orderId);
        // Request code 1 with FLAG_UPDATE_CURRENT means every notification shares one service
        // PendingIntent, and the newest alarm's order id replaces the earlier one's.
        PendingIntent pendingIntentPlay = PendingIntent.getService(context, 1, intentService, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
        builder.setContentTitle(intent.getStringExtra("title")).
                setContentText(intent.getStringExtra("msg")).
                setSmallIcon(R.drawable.ic_launcher).
                setDefaults(Notification.DEFAULT_ALL).
                setContentIntent(pendingIntentPlay).
                setAutoCancel(true);
        // The fixed notification id 1 makes a new alarm replace the previous notification instead
        // of adding a second one.
        manager.notify(1, builder.build());
    }
}
