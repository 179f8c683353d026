// Stand-in for the Bugly SDK class com.tencent.bugly.Bugly. Maven Central serves Bugly
// (crashreport_upgrade) only together with Tinker's patch installer, which needs a real Tinker
// application-like of another version; this one keeps the app id and switches the app sets.
// Nothing is reported: the crash server is not there.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static String appId;
    private static boolean debug;
    private static boolean developmentDevice;

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
        Bugly.debug = isDebug;
    }
}
