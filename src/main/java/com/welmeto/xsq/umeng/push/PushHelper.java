/*
 * Wraps the Umeng PushAgent for the app: registering and unregistering the device, storing its
 * push token, and deciding how incoming push messages are shown and handled. A single lazily
 * created instance is obtained through getInstance, which rebinds the agent to the given context
 * on every call. init and intiPushAgentByApplication each install a message handler and a
 * notification click handler on the agent. The latter filters notifications through inspect
 * against the user's push switch, login state and message type, and reports suppressed, clicked
 * and dismissed messages to the server through feedback. Registration callbacks hop onto the
 * thread of the handler field.
 */
package com.welmeto.xsq.umeng.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.account.msg.MessageEventProcessor;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumPushTp;
import com.welmeto.xsq.utils.ActivityManagerTools;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xishiqu.tools.AppUtils;

import retrofit2.Call;

@NBSInstrumented
public class PushHelper {

    private Context mContext;
    private PushAgent mPushAgent;
    /**
     * Created with the looper of the thread that first builds the instance, so work posted to it
     * runs there rather than on the push SDK's callback thread.
     */
    public Handler handler = new Handler();

    private PushHelper() {
    }

    /**
     * Each call replaces mContext and mPushAgent with ones from the passed context; the
     * application context is kept, so the singleton holds no activity.
     */
    public static PushHelper getInstance(Context context) {
        PushHelper mPushHelper = PushHelperHolder.INSTANCE;
        mPushHelper.initPushAgent(context);
        return mPushHelper;
    }

    private void initPushAgent(Context context) {
        mContext = context.getApplicationContext();
        mPushAgent = PushAgent.getInstance(context);
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, and class
     * initialisation makes that creation happen once.
     */
    private static class PushHelperHolder {
        private static final PushHelper INSTANCE = new PushHelper();
    }

    /**
     * 方法说明：推送开关开启状态（关闭推送）
     */
    public static boolean isPush() {
        // Defaults to true, so push stays on until the user has saved the switch as false; inspect
        // checks it before anything else.
        return SharedValueUtils.getBoolean("pushSwitch", true);
    }

    public void init() {
        mPushAgent.setDebugMode(AppUtils.isDebug());

		/** use MessageHandler to handle the meesage sent by UMeng backend */
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * this function is used to deal with the message.
             */
            @Override
            public void dealWithCustomMessage(final Context context,
                                              final UMessage msg) {
                // Custom messages are recorded as clicks, and their raw payload is shown in a long
                // toast.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        boolean isClickOrDismissed = true;
                        if (isClickOrDismissed) {
                            // 自定义消息的点击统计
                            UTrack.getInstance(
                                    mContext.getApplicationContext()).trackMsgClick(
                                    msg);

                        } else {
                            // 自定义消息的忽略统计
                            UTrack.getInstance(
                                    mContext.getApplicationContext()).trackMsgDismissed(
                                    msg);
                        }
                        // 针对自定义消息, 开发者可以针对不同的消息内容执行不同的动作
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            /**
             * 消息下发默认是由SDK进行处理，SDK会根据消息内容中的after_open字段自动打开相应动作。若想要自行处理，请使用
             * UmengNotificationClickHandler
             */
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Custom click actions here only toast the raw custom payload.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();

            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * 方法说明：注册推送
     */
    public void enable() {
        // These options are set before onAppStart and enable so they apply to this registration;
        // enable reports back through mRegisterCallback.
        mPushAgent.setPushCheck(true);
        mPushAgent.setLocalNotificationIntervalLimit(false);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.onAppStart();
        mPushAgent.enable(mRegisterCallback);
    }

    /**
     * @方法说明：反注册推送服务
     */
    public void disable() {
        // Completion arrives in mUnregisterCallback.
        mPushAgent.disable(mUnregisterCallback);
    }

    private IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onRegistered(String registrationId) {
            // Saves the token so getUemgPushToken still has a value when the agent returns none,
            // then re-runs initApp with the new registration state.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatus();
                    SharedValueUtils.saveString("umengPushToken", getUemgPushToken());
                    SystemUtils.initApp(mContext);
                }
            });
        }
    };
    private IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

        @Override
        public void onUnregistered(String registrationId) {
            // Runs 2000 ms after the unregister callback, then logs the state and re-runs initApp.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateStatus();
                    SystemUtils.initApp(mContext);
                }
            }, 2000);
        }
    };

    /**
     * Prefers the live registration id and falls back to the value saved on registration; returns
     * null when neither exists, for example before the first successful registration.
     */
    public String getUemgPushToken() {
        String uMenpushToken = null;
        if (mPushAgent != null) {
            uMenpushToken = mPushAgent.getRegistrationId();
        }
        if (TextUtils.isEmpty(uMenpushToken)) {
            uMenpushToken = SharedValueUtils.getString("umengPushToken", null);
        }
        return uMenpushToken;
    }

    /**
     * Only logs the agent's state; nothing is changed.
     */
    private void updateStatus() {
        String pkgName = mContext.getApplicationContext().getPackageName();
        String info = String.format(
                "enabled:%s\nisRegistered:%s\nDeviceToken:%s\n"
                        + "SdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered(), mPushAgent
                        .getRegistrationId(), "2.8.0",
                UmengMessageDeviceConfig.getAppVersionCode(mContext),
                UmengMessageDeviceConfig.getAppVersionName(mContext));
        IyouLog.i("PushHelper", "应用包名：" + pkgName + "\n" + info);

        IyouLog.i("PushHelper", "updateStatus:"
                + String.format("enabled:%s  isRegistered:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered()));
        IyouLog.i("PushHelper", "=============================");
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyToClipBoard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 得到剪贴板管理器
            String deviceToken = mPushAgent.getRegistrationId();
            if (!TextUtils.isEmpty(deviceToken)) {
                ClipboardManager cmb = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(deviceToken);
                ToastUtils.toast("DeviceToken已经复制到剪贴板了");
            }
        }

    }

    public void intiPushAgentByApplication() {
        mPushAgent.setDebugMode(AppUtils.isDebug());
        /** use MessageHandler to handle the meesage sent by UMeng backend */
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * this function is used to deal with the message.
             */
            @Override
            public void dealWithCustomMessage(final Context context,
                                              final UMessage msg) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isClickOrDismissed = true;
                        if (isClickOrDismissed) {
                            // 自定义消息的点击统计
                            UTrack.getInstance(context).trackMsgClick(msg);
                        } else {
                            // 自定义消息的忽略统计
                            UTrack.getInstance(context).trackMsgDismissed(msg);
                        }
                    }
                });

            }

            // 处理UTrack标记和Notification展示 的回调方法
            @Override
            public void dealWithNotificationMessage(final Context context,
                                                    final UMessage msg) {

                // inspect returns false for a disabled switch, a login-only type while logged out,
                // an unlisted type or an unparsable payload; such a notification is not displayed
                // and is reported with action "2".
                boolean bl = inspect(context, msg);
                if (!bl) {
                    try {
                        // feedback parses JSON and can throw, so each call is wrapped to keep a
                        // bad payload from breaking message handling.
                        feedback(context, "2", msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // User preferences override the sound and vibrate flags sent with the message
                    // before the SDK builds the notification; sound defaults to on, vibrate to
                    // off.
                    msg.play_sound = SharedValueUtils.getBoolean("pushSound", true);
                    msg.play_vibrate = SharedValueUtils.getBoolean("pushVibrate", false);
                    super.dealWithNotificationMessage(context, msg);
                }
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Missing icon names fall back to "icon", so the SDK always receives an icon name.
                msg.largeIcon = msg.largeIcon != null ? msg.largeIcon : "icon";
                msg.icon = msg.icon != null ? msg.icon : "icon";
                return super.getNotification(context, msg);
            }

        };
        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            /**
             * 消息下发默认是由SDK进行处理，SDK会根据消息内容中的after_open字段自动打开相应动作。若想要自行处理，请使用
             * UmengNotificationClickHandler
             */
            @Override
            public void dealWithCustomAction(final Context context,
                                             final UMessage msg) {
                try {
                    // Action "1" reports a click; "2" is used for suppressed and dismissed
                    // messages.
                    feedback(context, "1", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In the foreground, the payload goes straight to MessageEventProcessor; parse or
                // processing errors are ignored, and the click then does nothing further.
                if (ActivityManagerTools.isRunningForeground(context)) {
                    try {
                        Gson gson = new Gson();
                        UmengPushCustomModel customModel = gson.fromJson(
                                msg.custom, UmengPushCustomModel.class);
                        MessageEventProcessor.instance().pushProcessor(context,
                                customModel);
                    } catch (Exception e) {

                    }
                } else {
                    // Otherwise the app is brought forward: a running component is reused when
                    // isRunning finds one, and the package's launch intent is used when it does
                    // not.
                    ComponentName cn = ActivityManagerTools
                            .isRunning(context);
                    Intent appIntent = new Intent();
                    if (null != cn) {
                        appIntent.setComponent(cn);
                    } else {
                        PackageManager pm = context.getPackageManager();
                        appIntent = pm.getLaunchIntentForPackage(context
                                .getPackageName());
                    }
                    // The raw payload is saved before launch so it outlives this callback and can
                    // be read back from "pushData".
                    SharedValueUtils.saveString("pushData", msg.custom);
                    appIntent.setAction(Intent.ACTION_MAIN);
                    appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK is required to start an activity from a context that may not be an
                    // activity; with MAIN and LAUNCHER the intent acts like a launcher tap on the
                    // app.
                    appIntent
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(appIntent);
                }
            }

            @Override
            public void dismissNotification(final Context context,
                                            final UMessage msg) {
                try {
                    feedback(context, "2", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reports the dismissal before the SDK's own dismissal handling.
                super.dismissNotification(context, msg);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    private boolean inspect(Context context, UMessage msg) {
        // With the push switch off, every notification is rejected without parsing.
        boolean bl = isPush();
        if (!bl) {
            return bl;
        }
        bl = false;
        try {
            Gson gson = new Gson();
            UmengPushCustomModel customModel = gson.fromJson(msg.custom,
                    UmengPushCustomModel.class);
            EnumPushTp  pushTp=EnumPushTp.getTp(customModel.getTp());
            // Account-specific types are shown only to a logged-in user, TP_0, TP_6 and TP_7 are
            // always shown, and any other type is dropped.
            switch (pushTp) {
                case TP_8:
                case TP_301:
                case TP_302:
                case TP_303:
                case TP_501:
                case TP_502:
                case TP_9:
                    bl = ApiToken.getInstance().isLogin();
                    break;
                case TP_0:
                case TP_6:
                case TP_7:
                    bl=true;
                    break;
                default:
                    bl = false;
                    break;
            }
        } catch (Exception e) {

        }
        // Any exception while parsing or mapping, such as a null model from an empty payload,
        // leaves bl false, so the notification is suppressed.
        return bl;
    }

    /**
     * action is "1" for a click and "2" for a suppressed or dismissed message. The request is sent
     * only when the payload carries a non-empty biz id, and Gson errors propagate to the caller.
     */
    private void feedback(final Context context, final String action, UMessage um) {
        Gson gson = new Gson();
        UmengPushCustomModel customModel = gson.fromJson(um.custom,
                UmengPushCustomModel.class);
        String biz_id = customModel == null ? null : customModel.getBizID();
        if (!TextUtils.isEmpty(biz_id)) {
            ParamMap params = new ParamMap();
            params.put("bizid", biz_id);
            params.put("action", action);
            // The device token is optional; it is added only when getUemgPushToken returns a
            // non-empty value.
            if (!TextUtils.isEmpty(getUemgPushToken())) {
                params.put("device_token", getUemgPushToken());
            }
            Call<BaseModel> call = Request.getInstance().getApi()
                    .pushcount(params);
            // The outcome is only logged; neither callback retries or changes any state.
            Request.getInstance().request(90, call,
                    new LoadingCallback<BaseModel>(mContext, false) {

                        @Override
                        public void onSuccess(BaseModel response) {
                            IyouLog.i("lw", "onSuccess: 推送反馈>>"
                                    + response.getMsg());
                        }

                        @Override
                        public void onFailed(FlowException t) {
                            IyouLog.i("lw", "onFailed: 推送反馈>>" + t.getMessage()
                                    + "  [" + t.getRawMessage() + "]");
                        }
                    });
        }
    }
}
