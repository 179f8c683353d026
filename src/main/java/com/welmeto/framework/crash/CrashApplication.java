/*
 * Base Application that, on startup, stores itself in a static field and initialises the crash
 * handler with the subclass's isExecute() choice. When isExecute() returns true, it also schedules
 * a daily wake-up alarm. That alarm broadcasts CrashBroadcastReceiver.ACTION, which the receiver
 * turns into a start of CrashService.
 */
package com.welmeto.framework.crash;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public abstract class CrashApplication extends Application {

    private static CrashApplication application;

    private final int HourOfDay     = 24;
    /**
     * Repeat interval in milliseconds: 24 × 60 × 60 × 1000 = one day.
     */
    private final int TIME_INTERVAL = 86400000;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        CrashHandler logHandler = CrashHandler.getInstance();
        logHandler.init(getApplicationContext(), isExecute());
        setLogAlarm();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static CrashApplication instance() {
        return application;
    }

    /**
     * 根据需要进行logCrash上传
     * 0点执行 和Service启动 {@link CrashService}
     * @return true 进行crash上传
     */
    protected abstract boolean isExecute();

    /**
     * 设置上传Controller
     */
    protected abstract Controller controller();

    /**
     * 设置错误日志上传闹钟
     * 24点闹钟循环
     */
    private void setLogAlarm() {
        if (isExecute()) {
            Intent intent = new Intent(this, CrashBroadcastReceiver.class);
            intent.setAction(CrashBroadcastReceiver.ACTION);
            AlarmManager alarmManager = (AlarmManager) super.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day, and
            // the first alarm fires at the coming midnight.
            calendar.set(Calendar.HOUR_OF_DAY, HourOfDay);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each
            // launch, so setRepeating replaces the earlier alarm instead of adding another.
            PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), TIME_INTERVAL, pending);
        }
    }
}
