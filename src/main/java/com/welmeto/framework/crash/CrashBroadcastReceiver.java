/*
 * Turns the daily crash alarm broadcast into a start of CrashService and ignores intents with any
 * other action.
 */
package com.welmeto.framework.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CrashBroadcastReceiver extends BroadcastReceiver {

    /**
     * Must match the action CrashApplication sets on its alarm intent.
     */
    public static final String ACTION = "com.welmeto.logcat.action.crash";

    @Override
    public void onReceive(Context context, Intent i) {
        if (ACTION.equals(i.getAction())) {
            Intent intent = new Intent(context, CrashService.class);
            context.startService(intent);
        }
    }
}
