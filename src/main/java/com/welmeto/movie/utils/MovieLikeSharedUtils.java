/*
 * Keeps per-member lists of liked cinema ids in a private SharedPreferences file. Each member's
 * ids live in one string under a key built from the current member id, written as a
 * comma-terminated list such as "12,5,".
 */
package com.welmeto.movie.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welmeto.xsq.utils.CacheManager;

public class MovieLikeSharedUtils {
    private static final String FILE_NAME = "movie_like_data";

    public static void saveLike(Context context,String cinemaId) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key includes the current member id, so each member id has its own list.
        String key = CacheManager.getInstance().getCommMemberID() + "_movie_like";
        String data = sp.getString(key, "");
        // ids are stored as a comma-terminated list, match whole entries only
        if(!("," + data).contains("," + cinemaId + ",")) {
            // Appends only new ids: with "12,5," stored, saving "2" searches ",12,5," for ",2,",
            // finds nothing and stores "12,5,2,".
            data += cinemaId + ",";
            editor.putString(key,data);
        }
        // commit writes synchronously; when nothing was put it stores nothing new.
        editor.commit();
    }

    public static boolean isLike(Context context,String cinemaId) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = CacheManager.getInstance().getCommMemberID() + "_movie_like";
        String data = sp.getString(key, "");
        boolean isLike = false;
        // An empty or absent list means not liked.
        if(!TextUtils.isEmpty(data)){
           return ("," + data).contains("," + cinemaId + ",");
        }
        return isLike;
    }

}
