// Stand-in for the Umeng push SDK (2.x) class com.umeng.message.UmengMessageHandler, which Maven
// Central does not serve. handleMessage is where an arriving message enters: custom messages go
// to dealWithCustomMessage, others are shown as a notification built by getNotification.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify((int) System.currentTimeMillis(), notification);
    }

    public Notification getNotification(Context context, UMessage msg) {
        int iconId = 0;
        if (!TextUtils.isEmpty(msg.icon)) {
            iconId = context.getResources().getIdentifier(msg.icon, "drawable", context.getPackageName());
        }
        if (iconId == 0) {
            iconId = context.getApplicationInfo().icon;
        }
        int defaults = 0;
        if (msg.play_sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (msg.play_vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        return new Notification.Builder(context)
                .setSmallIcon(iconId)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .build();
    }
}
