// Stand-in for the vendor's own tools class com.xishiqu.tools.AppUtils (not part of the first
// commit, not on Maven Central). syncIsDebug reads the debuggable flag of the installed app once;
// isDebug answers it.
package com.xishiqu.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {
    private static boolean debug;

    public static void syncIsDebug(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return debug;
    }
}
