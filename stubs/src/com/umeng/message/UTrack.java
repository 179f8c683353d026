// Stand-in for the Umeng push SDK (2.x) statistics class com.umeng.message.UTrack, which Maven
// Central does not serve. The real one reports clicks and dismissals to the push server; there is
// none here, so each report is written to the log.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final String TAG = "UTrack";
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i(TAG, "click: " + msg.custom);
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.i(TAG, "dismissed: " + msg.custom);
    }
}
