// Stand-in for the Umeng push SDK (2.x) class com.umeng.message.UmengNotificationClickHandler,
// which Maven Central does not serve. handleMessage is where a tapped notification enters;
// dismissNotification reports a swiped-away one.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        UTrack.getInstance(context).trackMsgClick(msg);
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    public void dismissNotification(Context context, UMessage msg) {
        UTrack.getInstance(context).trackMsgDismissed(msg);
    }
}
