/*
 * Records which posts the current community member has liked, in a private SharedPreferences file.
 * Each member gets one string of post ids, each followed by a comma. saveLike appends to that
 * string and isLike searches it. Both build the key from the member id cached in CacheManager at
 * call time.
 */
package com.welmeto.community.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welmeto.xsq.utils.CacheManager;

public class CommLikeSharedUtils {
    private static final String FILE_NAME = "comm_like_data";

    /**
     * 保存点赞数据
     *
     * @param postId  贴子Id
     */
    public static void saveLike( Context context, String postId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        // Keys are per member: member id "42" gives key "42_like", so likes stored under one
        // account are not seen under another.
        String key = CacheManager.getInstance().getCommMemberID() + "_like";
        String data = sharedPreferences.getString(key, "");
        // 以逗号分隔的贴子Id列表，按完整Id匹配
        if (!("," + data).contains("," + postId + ",")) {
            //不包含
            data = data + postId + ",";
            edit.putString(key, data);
        }
        // commit writes synchronously and runs even when the id was already present.
        edit.commit();
    }

    /**
     * 判断当前用户是否点过赞
     *
     * @param postId  贴子Id
     */
    public static boolean isLike( Context context, String postId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        boolean result = false;
        String key = CacheManager.getInstance().getCommMemberID() + "_like";
        String data = sharedPreferences.getString(key, "");
        // An empty string means this member has no stored likes, so the result stays false.
        if (!TextUtils.isEmpty(data)) {
            result = ("," + data).contains("," + postId + ",");
            return result;
        }
        return result;
    }
}
