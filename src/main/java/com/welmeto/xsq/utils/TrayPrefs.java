/*
 * Stateless singleton: each method fetches the tray_prefs SharedPreferences through the
 * application context and reads or writes one value, so callers may pass any Context.
 */
package com.welmeto.xsq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences shared between the app process and its background services (push polling): every
 * call re-reads the file in multi-process mode, so a value written in one process is seen in the
 * other.
 */
public class TrayPrefs {

    private static final String FILE_NAME = "tray_prefs";

    /**
     * Created eagerly when the class loads; it holds no fields.
     */
    private static final TrayPrefs INSTANCE = new TrayPrefs();

    private TrayPrefs() {
    }

    public static TrayPrefs instance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences getPreferences(Context context) {
        // Going through the application context means no Activity is retained by the returned
        // preferences.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
    }

    public String getSharedString(Context context, String key) {
        // Returns null when the key was never written.
        return getPreferences(context).getString(key, null);
    }

    public void putSharedString(Context context, String key, String value) {
        // commit blocks until the value is on disk, so a read from the other process after this
        // returns finds it.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public boolean getSharedBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public int getSharedInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public void putSharedInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }
}
