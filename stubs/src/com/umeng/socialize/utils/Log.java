// Stand-in for the Umeng share SDK (6.x) logger com.umeng.socialize.utils.Log, which Maven Central
// does not serve. Writes to the Android log.
package com.umeng.socialize.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
