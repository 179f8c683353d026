/*
 * Two static checks on the system ActivityManager, each needing only a Context. One asks whether
 * this app's main process is in the foreground; the other finds which activity is on top of a task
 * whose base activity belongs to this app.
 */
package com.welmeto.xsq.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Asks the system about this app's running task.
 */
public class ActivityManagerTools {

    /**
     * 应用是否在前台：本应用的进程是否为前台进程
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and in that case the app is reported as not in
        // the foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matches only a processName equal to the package name, so only the default process
            // counts; a foreground process named with a ":suffix" is ignored.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 本应用正在运行的任务的顶部页面；没有时为 null
     */
    @SuppressWarnings("deprecation")
    public static ComponentName isRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads at most 100 tasks; the first task whose base activity belongs to this package
        // wins, and its topActivity is returned.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return null;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                return task.topActivity;
            }
        }
        return null;
    }
}
