/*
 * Service started when a helper alarm notification is tapped, which opens the app on the alarm's
 * order. If the app is in the foreground, it starts PagerAssistantActivity directly with the order
 * id. Otherwise it stores the order id under "helperAlarm" in shared values and brings the running
 * task, or the app's launcher entry, to the front.
 */
package com.welmeto.xsq.activity.account.helper.alarm;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.account.helper.PagerAssistantActivity;
import com.welmeto.xsq.utils.ActivityManagerTools;
import com.welmeto.xsq.utils.SharedValueUtils;

public class HelperAlarmService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check covers a start with no intent; without an order id nothing is launched.
        String orderId = intent != null ? intent.getStringExtra("sign") : null;
        IyouLog.i("lw", "HelperAlarmService onStartCommand: orderId=" + orderId + " packageName=" + getPackageName());
        if (!TextUtils.isEmpty(orderId)) {
            if (ActivityManagerTools.isRunningForeground(this)) {
                try {
                    Intent i = new Intent(this, PagerAssistantActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because a Service context has no task of
                    // its own to start an activity in.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("orderId", orderId);
                    startActivity(i);
                } catch (Exception ex) {
                }
            } else {
                // Reuses the component of the app's running task if ActivityManagerTools reports
                // one; otherwise it falls back to the package's launcher intent.
                ComponentName cn = ActivityManagerTools.isRunning(this);
                Intent intent2 = new Intent();
                if (cn != null) {
                    intent2.setComponent(cn);
                } else {
                    PackageManager pm = this.getPackageManager();
                    intent2 = pm.getLaunchIntentForPackage(getPackageName());
                }
                // The order id travels through shared values here rather than as an extra, because
                // the screen that opens is the launcher or task entry, not the helper screen.
                SharedValueUtils.saveString("helperAlarm", orderId);
                intent2.setAction(Intent.ACTION_MAIN);
                intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent2);
            }
        }
        // Returns the superclass's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
