/*
 * Stores and reads movie preference values in a private SharedPreferences file named
 * movie_share_data, passing each call to CommSharedValueUtils. Both methods open the same file, so
 * a key written by saveData can be read back by getData.
 */
package com.welmeto.movie.utils;

import android.content.Context;

import com.welmeto.community.utils.CommSharedValueUtils;

/**
 * 电影的偏好数据；值按默认值的类型存取（String、Integer、Boolean、Float、Long）。
 */
public class MovieSharedValueUtils {
    private static final String FILE_NAME = "movie_share_data";

    public static void saveData(Context context, String key, Object data) {
        CommSharedValueUtils.saveData(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, data);
    }

    public static Object getData(Context context, String key, Object defValue) {
        return CommSharedValueUtils.getData(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defValue);
    }
}
