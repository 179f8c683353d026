// Stand-in for the Umeng share SDK (6.x) entry class com.umeng.socialize.UMShareAPI, which Maven
// Central does not serve. There is no platform app to hand over to, so a sign-in (getPlatformInfo)
// and a share end as cancelled: onStart at once, onCancel on the main thread afterwards. Only a
// test's own call (testAnswerNextAuth / testAnswerNextShare) makes the next one answer otherwise.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static Map<String, String> nextAuthProfile;
    private static boolean nextShareDone;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests only: the next getPlatformInfo completes with this profile (uid, name, iconurl, gender). */
    public static void testAnswerNextAuth(Map<String, String> profile) {
        nextAuthProfile = profile;
    }

    /** For tests only: the next share reports onResult. */
    public static void testAnswerNextShare() {
        nextShareDone = true;
    }

    public void setShareConfig(UMShareConfig config) {
        // The config is only stored and nothing here reads it, unlike the SDK, where it changes
        // how later sign-ins authorise.
        this.shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = nextAuthProfile;
        nextAuthProfile = null;
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (profile != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
                } else {
                    listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                }
            }
        });
    }

    void share(final SHARE_MEDIA platform, final UMShareListener listener) {
        final boolean done = nextShareDone;
        nextShareDone = false;
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    listener.onResult(platform);
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }

    /** The platform apps' results would come back here; none are ever started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
