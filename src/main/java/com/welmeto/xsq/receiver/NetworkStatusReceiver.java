/*
 * On each broadcast it receives, classifies the current connection and posts a NetworkStatusEvent
 * to the default EventBus for its subscribers.
 */
package com.welmeto.xsq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmeto.xsq.model.eventbus.NetworkStatusEvent;

import de.greenrobot.event.EventBus;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);

        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The active network alone decides whether the event reports connected; the Wi-Fi and
        // mobile lookups only choose the status code.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo != null) {
            // 1: wifi, 2: mobile, 3: other
            int status;
            // Wi-Fi is tested first, so with both connected the status is 1; an active network
            // with neither type connected gives 3.
            if (wifi != null && wifi.isConnected()) {
                status = 1;
            } else if (gprs != null && gprs.isConnected()) {
                status = 2;
            } else {
                status = 3;
            }
            EventBus.getDefault().post(new NetworkStatusEvent(true, status));
        } else {
            // No active network is reported as false with status -1.
            EventBus.getDefault().post(new NetworkStatusEvent(false, -1));
        }
    }
}
