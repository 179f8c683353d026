/*
 * Static facade over one SharedPreferences held in sPreferences. initialize fills it from the
 * application context. Every getter and saver afterwards goes through that same instance, so calls
 * from any screen see one shared file.
 */
package com.welmeto.xsq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's main preferences file ({@link Constants#CONFIG_NAME}). initialize must run before
 * any get/save call; the application does it first thing in onCreate.
 */
public class SharedValueUtils {

    /**
     * Null until initialize runs, so any get or save before that throws NullPointerException.
     */
    private static SharedPreferences sPreferences;

    /**
     * All members are static; an instance holds nothing.
     */
    public SharedValueUtils() {
    }

    public static void initialize(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(Constants.CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    /**
     * A null value removes the key, so the next read returns the default.
     */
    public static void saveString(String key, String value) {
        // commit writes to disk synchronously and blocks the calling thread until it is done; the
        // same holds for every save below.
        sPreferences.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        sPreferences.edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return sPreferences.getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        sPreferences.edit().putLong(key, value).commit();
    }
}
