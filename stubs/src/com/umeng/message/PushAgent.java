// Stand-in for the Umeng push SDK (2.x) entry class com.umeng.message.PushAgent, which Maven
// Central does not serve. It keeps the switches and handlers the app sets. Registration needs the
// push server, which is not there: the device stays unregistered (empty registration id) and
// onRegistered is never called; disabling needs no server and is reported back at once.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PushAgent {
    private static final String PREFS = "umeng_push_agent";
    private static PushAgent instance;

    private final SharedPreferences prefs;
    /**
     * These four switches are only stored and nothing here reads them, whereas the SDK uses them
     * for logging, integration checks and limiting notifications.
     */
    private boolean debugMode;
    private boolean pushCheck;
    private boolean localNotificationIntervalLimit = true;
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    public void setLocalNotificationIntervalLimit(boolean limit) {
        this.localNotificationIntervalLimit = limit;
    }

    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void onAppStart() {
        // The SDK reports the app launch to its server here, but this stub only records the start
        // time in its preferences.
        prefs.edit().putLong("app_start", System.currentTimeMillis()).apply();
    }

    public void enable(IUmengRegisterCallback callback) {
        prefs.edit().putBoolean("enabled", true).apply();
    }

    public void disable(final IUmengUnregisterCallback callback) {
        prefs.edit().putBoolean("enabled", false).apply();
        if (callback != null) {
            final String registrationId = getRegistrationId();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onUnregistered(registrationId);
                }
            });
        }
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public boolean isRegistered() {
        return !TextUtils.isEmpty(getRegistrationId());
    }

    public String getRegistrationId() {
        return prefs.getString("registration_id", "");
    }
}
