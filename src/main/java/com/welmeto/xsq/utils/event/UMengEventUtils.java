/*
 * Thin static pass-throughs to MobclickAgent.onEvent, so screens record events without calling
 * Umeng directly; the Map overload attaches key-value attributes.
 */
package com.welmeto.xsq.utils.event;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Counts a click or page event in Umeng analytics; params are the event's attributes.
 */
public class UMengEventUtils {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }
}
