/*
 * Schedules and cancels the ticket helper's alarm broadcasts to HelperAlarmReceiver, one per order
 * number. setAlarm parses the given time and, for a show reminder, moves it 15 minutes earlier. It
 * stores the title, message and trigger time as extras and registers an RTC_WAKEUP alarm.
 * cancelAlarm rebuilds a matching PendingIntent to remove it.
 */
package com.welmeto.xsq.activity.account.helper.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.TimeUtils;

import java.util.Date;

/********************************************************
 *  功能说明：小助手闹钟工具类
 ********************************************************/
public class HelperAlarmUtil {

    /**
     * @param time    格式为("2015-04-28 18:04:00")
     * @param flag    true 表示是演出开演前15钟的提醒，flase表示卖家发货超时的提醒
     */
    public static void setAlarm(Context context, String time, int sign, boolean flag) {
        Date d = TimeUtils.parse(time, "yyyy-MM-dd HH:mm:ss");
        // If parsing the time gives null, the method returns without scheduling anything.
        if (d == null) return;
        long timeMillis = d.getTime();
        Intent i = new Intent(context, HelperAlarmReceiver.class);
        i.setAction("com.welmeto.xsq.activity.account.helper.alarm.SET_ALSRM");
        // sign is both the "sign" extra and the PendingIntent request code, so each order number
        // has its own alarm that cancelAlarm can find with the same number.
        i.putExtra("sign", "" + sign);
        PendingIntent sender = null;
        i.putExtra("title", "取票小助手提醒");
        if (flag) {
            i.putExtra("msg", "距离演出还有15分钟，请在小助手中确认是否已经收到演出票！");
            // Subtracts 900000 ms, so a show starting at 18:04:00 triggers the reminder at
            // 17:49:00.
            timeMillis -= 1000 * 60 * 15;
        } else {
            i.putExtra("msg", "卖家发货已超时，请及时联系卖家或客服咨询情况，或者在小助手中使用催单功能！");
        }
        // The receiver compares this exact trigger time with the delivery time and ignores
        // deliveries more than 60 seconds away from it.
        i.putExtra("timeMillis", timeMillis);
        // Setting an order's alarm again replaces the extras (timeMillis) of its pending intent.
        sender = PendingIntent.getBroadcast(context, sign, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);
        // On Android 12 and later without exact-alarm permission, it falls back to an inexact
        // alarm, whose delivery may drift outside the receiver's 60-second window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.set(AlarmManager.RTC_WAKEUP, timeMillis, sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, timeMillis, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, timeMillis, sender);
        }
        IyouLog.i("lw", "setAlarm: time=" + time + " sign=" + sign + " isLast=" + flag);
    }

    public static void cancelAlarm(Context context, int sign) {
        Intent i = new Intent(context, HelperAlarmReceiver.class);
        i.setAction("com.welmeto.xsq.activity.account.helper.alarm.SET_ALSRM");
        PendingIntent sender = null;
        // Same target class, action and request code as setAlarm; extras are not part of
        // PendingIntent matching, so this finds the alarm set for the same sign.
        sender = PendingIntent.getBroadcast(context, sign, i, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);
        am.cancel(sender);
        IyouLog.i("lw", "cancelAlarm:  sign=" + sign);
    }
}
