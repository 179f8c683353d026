/*
 * Fetches the count of new community messages each time the service is started, and posts a system
 * notification when that count has changed. onCreate obtains the NotificationManager first, and
 * each onStartCommand then issues a PollingRequest call. A successful response is compared with
 * the last count stored in TrayPrefs under "comm_new_msg_num", and the stored value is then
 * overwritten. Sound and vibration follow the "pushSound" and "pushVibrate" preferences. onDestroy
 * cancels the call held in the field, and the service cannot be bound.
 */
package com.welmeto.community.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.welmeto.community.model.CommNewMsgNum;
import com.welmeto.community.ui.msg.CommMsgMainActivity;
import com.welmeto.framework.R;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.umeng.push.PushHelper;
import com.welmeto.xsq.utils.TrayPrefs;

import retrofit2.Call;

public class CommPushMsgService extends Service {

    public static final String ACTION = "com.welmeto.community.service.CommPushMsgService";

    private NotificationManager mManager;
    /**
     * Holds only the most recently issued request, because every start replaces it.
     */
    private Call call;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start, including a repeated start of an already running service, sends a fresh
        // request.
        getCommNewsNum();
        return super.onStartCommand(intent, flags, startId);
    }

    private void getCommNewsNum() {
        call = PollingRequest.getInstance().getCommApi().getCommNewsNum();
        PollingRequest.getInstance().requestComm(call, new LoadingCallback<BaseModel<CommNewMsgNum>>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onSuccess(BaseModel<CommNewMsgNum> response) {
                CommNewMsgNum num = response.getData();
                if (num != null) {
                    int newNum = num.getNewsNum();
                    // Example: stored 3 and new 5 notifies; stored 5 and new 5 does not; new 0
                    // never notifies but is stored, so a later 3 notifies again.
                    int lastNum = TrayPrefs.instance().getSharedInt(getApplicationContext(), "comm_new_msg_num", 0);
                    if (newNum > 0 && lastNum != newNum && PushHelper.isPush()) {
                        showNotification(newNum);
                    }
                    // Written whether or not a notification was shown, so the same count is
                    // announced only once.
                    TrayPrefs.instance().putSharedInt(getApplicationContext(), "comm_new_msg_num", newNum);
                }
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    @Override
    public void onCreate() {
        initNotifiManager();
    }

    private void initNotifiManager() {
        // onCreate runs before onStartCommand, so mManager is set before any response can reach
        // showNotification.
        mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(int num) {

        Notification.Builder builder = new Notification.Builder(this);
        // Tapping the notification opens CommMsgMainActivity; request code and flags are both 0.
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, CommMsgMainActivity.class), 0);
        builder.setContentTitle("同趣");
        builder.setContentText("您有" + num + "条新消息");
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(intent);
        Notification notification;
        // Below API 16 the older getNotification call builds the notification; from 16 on, build()
        // is used.
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        // Both preferences default to true when unset, and each one only adds its flag to the
        // notification defaults.
        final boolean isSound = TrayPrefs.instance().getSharedBoolean(getApplicationContext(), "pushSound", true);
        if(isSound){
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        final boolean isVibrate = TrayPrefs.instance().getSharedBoolean(getApplicationContext(), "pushVibrate", true);
        if(isVibrate){
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 makes each new count replace the previous notification instead of
        // stacking a new one.
        mManager.notify(1, notification);

    }

    @Override
    public void onDestroy() {
        Request.getInstance().requestCancel(call);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
