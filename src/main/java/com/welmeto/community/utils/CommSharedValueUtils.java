/*
 * Stores and reads typed preference values. The Context overloads open the private
 * "comm_share_data" file and pass it to the SharedPreferences overloads. Those pick the putter or
 * getter from the runtime type of the value or the default. A value comes back as the type it was
 * saved with only if the same kind of default is passed, so saveData(ctx, "n", 3) pairs with
 * getData(ctx, "n", 0).
 */
package com.welmeto.community.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 社区的偏好数据；值按默认值的类型存取（String、Integer、Boolean、Float、Long）。
 */
public class CommSharedValueUtils {
    private static final String FILE_NAME = "comm_share_data";

    public static void saveData(Context context, String key, Object data) {
        saveData(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, data);
    }

    public static Object getData(Context context, String key, Object defValue) {
        return getData(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defValue);
    }

    /**
     * Saves data in the given preferences by its type; the movie module's preferences use it too.
     */
    public static void saveData(SharedPreferences sp, String key, Object data) {
        SharedPreferences.Editor editor = sp.edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            // Any other type is stored as its toString text, so a Double 1.5 becomes "1.5"; a null
            // value passed to putString removes the key.
            editor.putString(key, data == null ? null : data.toString());
        }
        // commit writes synchronously on the calling thread before returning, and its success flag
        // is dropped.
        editor.commit();
    }

    /**
     * Reads a value of the default value's type from the given preferences.
     */
    public static Object getData(SharedPreferences sp, String key, Object defValue) {
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // Null and String defaults end up here; if the key holds a non-string value, getString
        // throws ClassCastException.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }
}
