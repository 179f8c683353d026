/*
 * Stores an API token under "apiToken" in TrayPrefs. Reads fall back to the "TOKEN" value that
 * ApiToken keeps in SharedValueUtils when the TrayPrefs value is null or empty. delete writes
 * null, so later reads return the fallback.
 */
package com.welmeto.xsq.utils;

import android.content.Context;
import android.text.TextUtils;

public class ApiTokenPolling {
    public static void setApiToken(Context context, String token) {
        TrayPrefs.instance().putSharedString(context, "apiToken", token);
    }

    public static void delete(Context context) {
        setApiToken(context, null);
    }

    public static String getToken(Context context) {
        String token = TrayPrefs.instance().getSharedString(context, "apiToken");
        if (TextUtils.isEmpty(token)) {
            token = SharedValueUtils.getString("TOKEN",null);
        }
        return token;
    }
}
