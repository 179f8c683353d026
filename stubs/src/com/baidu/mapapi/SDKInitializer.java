// Stand-in for the Baidu map SDK class com.baidu.mapapi.SDKInitializer, which Maven Central does
// not serve. Remembers the application context; the map stand-ins need nothing else.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
