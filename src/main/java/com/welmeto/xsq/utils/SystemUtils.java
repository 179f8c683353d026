/*
 * Static helpers that read device and package details, style the status bar and call the backend
 * for start-up data. The status-bar path starts at systemTint. On its first call it tries two
 * reflective vendor hooks, records in SharedValueUtils which one worked, and on later calls reuses
 * only that one before making the bar translucent and tinting it. getSysParamsAsync downloads a
 * list of typed entries and stores each one under its type key. getSysParamsSync later reads one
 * of those keys on a background task and blocks the caller until the value arrives. The version
 * code from getAppVersionCd keys the stored update stamp and feeds the upgrade check in isUpApp.
 */
package com.welmeto.xsq.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.InitAppModel;
import com.welmeto.xsq.model.Subscription.SubTypeModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Every member is static except getDeviceId, which needs an instance. The annotation belongs to
 * the same instrumentation library whose NBSAsyncTaskInstrumentation launches the task in
 * getSysParamsSync.
 */
@NBSInstrumented
public class SystemUtils {

    /**
     * Aliases for Build.VERSION_CODES values so that SDK checks read as release numbers;
     * getIPAddress compares against V4_0.
     */
    public static final int V2_2 = Build.VERSION_CODES.FROYO; // Android 2.2
    public static final int V2_3 = Build.VERSION_CODES.GINGERBREAD; // Android
    // 2.3
    public static final int V2_3_3 = Build.VERSION_CODES.GINGERBREAD_MR1; // Android
    // 2.3.3.
    public static final int V3_0 = Build.VERSION_CODES.HONEYCOMB; // Android 3.0
    public static final int V3_1 = Build.VERSION_CODES.HONEYCOMB_MR1; // Android
    // 3.1
    public static final int V3_2 = Build.VERSION_CODES.HONEYCOMB_MR2; // Android
    // 3.2
    public static final int V4_0 = Build.VERSION_CODES.ICE_CREAM_SANDWICH; // Android
    // 4.0
    public static final int V4_0_3 = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1; // Android
    // 4.0.3
    public static final int V4_1 = Build.VERSION_CODES.JELLY_BEAN; // Android 4.1
    public static final int V4_2 = Build.VERSION_CODES.JELLY_BEAN_MR1; // Android
    // 4.2
    public static final int V4_3 = Build.VERSION_CODES.JELLY_BEAN_MR2; // Android
    // 4.3
    public static final int V4_4 = Build.VERSION_CODES.KITKAT; // Android 4.4
    public static final int V5_0 = Build.VERSION_CODES.LOLLIPOP; //Android 5.0
    public static final int V6_0 = Build.VERSION_CODES.M; //Android 6.0

    /**
     * 返回系统版本号
     *
     * @return
     */
    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 返回app版本名称，例如：1.0
     *
     * @param context
     * @return
     */
    public static String getAppVersion(Context context) {

        // Any failure during the package lookup falls through to a localized placeholder string,
        // so this never returns the exception to the caller.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context.getString(R.string.can_not_find_version_name);
    }

    /**
     * 返回app的版本号，例如1
     *
     * @param context
     * @return
     */
    public static int getAppVersionCd(Context context) {
        // Returns 0 when the lookup fails, so keys built from it, such as "lastUpdateTm" + code in
        // getSysParamsAsync, become "lastUpdateTm0".
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取device名
     *
     * @param context
     * @return
     */
    public static String getDeviceName(Context context) {
        return android.os.Build.MODEL;
    }

    /**
     * imei
     *
     * @param context
     * @return
     */
    public String getDeviceId(Context context) {
        // Unlike the rest of the class this is an instance method, so callers need a SystemUtils
        // object; it returns whatever TelephonyManager.getDeviceId gives.
        TelephonyManager TelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = TelephonyMgr.getDeviceId();
        return imei;
    }

    public static String getIPAddress() throws SocketException {
        // Chooses the lookup by SDK level. On 4.0 and up it takes the first non-loopback IPv4
        // address and lets SocketException escape. On older levels it takes the first
        // non-loopback, non-link-local address of any family and catches the exception.
        if (getSystemVersion() >= V4_0) {
            return getIPV4For4_0Up();
        } else {
            return getIPV4For4_0Down();
        }
    }

    private static String getIPV4For4_0Up() throws SocketException {
        // This value is returned unchanged when no interface has a matching address, so the caller
        // gets the four-letter text "null" and not a null reference.
        String ipv4 = "null";
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                InetAddress inetAddress = enumIpAddr.nextElement();

                // Interfaces and addresses are walked in enumeration order and the first match
                // wins, so with several IPv4 interfaces the result depends on that order.
                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                    return ipv4 = inetAddress.getHostAddress().toString();
                }
            }
        }
        return ipv4;

    }

    private static String getIPV4For4_0Down() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // There is no IPv4 filter here, so an IPv6 address can be returned if it is
                    // enumerated first.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            IyouLog.e("WifiPreference IpAddress", ex.toString());
        }
        // Null when nothing matched or when the interface list could not be read.
        return null;
    }

    /**
     * 4.4后调用实现沉浸式状态栏---默认Res,默认黑色
     *
     * @param activity
     */
    public static void systemTint(Activity activity) {
        // Uses the transparent system colour for the bar, with dark mode on.
        systemTint(activity, android.R.color.transparent, true);
    }

    /**
     * 4.4后调用实现沉浸式状态栏---默认Res
     *
     * @param activity
     * @param darkmode
     */
    public static void systemTint(Activity activity, boolean darkmode) {
        systemTint(activity, android.R.color.transparent, darkmode);
    }

    /**
     * 4.4后调用实现沉浸式状态栏---传入Res
     *
     * @param activity
     */
    public static void systemTint(Activity activity, int res, boolean darkMode) {
        // The vendor calls and the translucent flag run only on KitKat and above, but the tint
        // manager below is set up on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // "con" records whether the vendor probe has run. The first call tries both hooks,
            // each of which saves whether it succeeded, and then sets "con" to 1. Later calls go
            // straight to the hook that worked: "XiaoMi" wins if both worked, and neither runs if
            // both failed.
            if (SharedValueUtils.getInt("con", 0) == 0) {
                SystemUtils.setStatusBarDarkMode(activity, darkMode);
                SystemUtils.setStatusBarDarkIcon(activity.getWindow(), darkMode);
                SharedValueUtils.saveInt("con", 1);
            } else {
                if (SharedValueUtils.getBoolean("XiaoMi", false)) {
                    SystemUtils.setStatusBarDarkMode(activity, darkMode);
                } else if (SharedValueUtils.getBoolean("MeiZu", false)) {
                    SystemUtils.setStatusBarDarkIcon(activity.getWindow(), darkMode);
                }
            }
            // Always asks for translucency (on = true); setTranslucentStatus decides what that
            // means on each SDK level.
            SystemUtils.setTranslucentStatus(activity, true);
        }
        SystemBarTintManager mTintManager = new SystemBarTintManager(activity);
        mTintManager.setStatusBarTintEnabled(true);
        // res is a colour resource id, not a colour value; the two shorter overloads pass
        // android.R.color.transparent.
        mTintManager.setStatusBarTintResource(res);// 通知栏所需颜色
        // 使用沉浸式导航栏
        mTintManager.setNavigationBarTintEnabled(true);
    }

    /**
     * 小米手机黑色,文字深色
     *
     * @param activity
     * @param darkmode
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class c = activity.getWindow().getClass();
        try {
            Class clazz = c;
            // Looks up a vendor class by name; where it does not exist, Class.forName throws and
            // the catch stores "XiaoMi" as false.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags(value, mask) gets the flag as the mask, so only that bit changes: it
            // is set for dark mode and cleared (value 0) otherwise.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            // systemTint reads this back to decide which hook to reuse on later calls.
            SharedValueUtils.saveBoolean("XiaoMi", true);
        } catch (Exception e) {
            SharedValueUtils.saveBoolean("XiaoMi", false);
            e.printStackTrace();
        }
    }

    /**
     * 设置魅族状态栏
     *
     * @param window
     * @param dark
     * @return
     */
    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        // A null window returns false without touching the "MeiZu" preference.
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up by name on the platform LayoutParams class; where they
                // are absent, getDeclaredField throws and the catch stores false.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so null is passed as its owner, while meizuFlags is
                // read from this window's own attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears only the one bit and keeps the others: with value 0b0110 and bit
                // 0b0001, dark gives 0b0111 and light gives 0b0110.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the attributes back is what makes the window take the changed field.
                window.setAttributes(lp);
                result = true;
                SharedValueUtils.saveBoolean("MeiZu", true);
            } catch (Exception e) {
                SharedValueUtils.saveBoolean("MeiZu", false);
                Log.e("MeiZu", "setStatusBarDarkIcon: failed");
            }
        }
        return result;
    }

    /**
     * 版本兼容
     */
    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        // On Marshmallow and later the on argument is ignored: the decor view is laid out under
        // the status bar, the bar icons are drawn dark, and the bar colour becomes transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏字体设置为深色，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 为SDK23增加
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below Marshmallow the translucent-status flag is added or removed without changing
            // the other window flags.
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    public static boolean isUpApp(Context context) {
        // A missing or empty stored value leaves the result false, and no comparison is made.
        String versionCd = SharedValueUtils.getString("versionCd", null);
        boolean isU = false;
        if (versionCd != null && versionCd.length() > 0) {
            String cd = getAppVersionCd(context) + "";
            // Both versions go to BigDecimalUtils as decimal strings, with the stored value first;
            // only a return of exactly 1 yields true, and any other result yields false.
            int i = BigDecimalUtils.compareTo(versionCd, cd);
            if (i == 1) {//当前版本低
                isU = true;
            } else {
                isU = false;
            }
        }
        return isU;
    }

    public static void initApp(final Context context) {
        // The call does not wait for the response. On success the InitAppModel is handed to
        // SysParamsSharedUtils; on failure the error is only logged.
        Call<BaseModel<InitAppModel>> initModel = Request.getInstance().getApi().initApp();
        Request.getInstance().request(12, initModel, new LoadingCallback<BaseModel<InitAppModel>>(context, false, false, false) {
            @Override
            public void onSuccess(BaseModel<InitAppModel> data) {
                InitAppModel initAppModel = data.getData();
                SysParamsSharedUtils.instance().saveUpAppInfo(initAppModel);
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.INIT_APP", t.getRawMessage());
            }

        });
    }

    public static void getSysParamsAsync(final Activity context) {
        // The stamp is stored per version code, so after an upgrade the key changes and the
        // request is sent with an empty stamp.
        int vCd = getAppVersionCd(context);
        String lastUpdateTm = SharedValueUtils.getString("lastUpdateTm" + vCd, "");
        Call<BaseModel<List<Object>>> sysParamsModel = Request.getInstance().getApi().getSysParams(lastUpdateTm, "");
        Request.getInstance().request(13, sysParamsModel, new LoadingCallback<BaseModel<List<Object>>>(context, false, false, false) {
            @Override
            public void onSuccess(BaseModel<List<Object>> data) {
                // Any code other than "200" shows a toast and ends the process with
                // System.exit(0).
                if (!"200".equals(data.getCode())) {
                    ToastUtils.toast("获取启动参数失败");
                    System.exit(0);
                } else {
                    List<Object> datas = data.getData();
                    if (datas != null) {
                        // Each entry is turned back into JSON with Gson so its fields can be read
                        // generically. Entries without "type" are skipped. An entry without "data"
                        // throws JSONException, which is caught so the loop moves on to the next
                        // entry.
                        for (Object obj : datas) {
                            try {
                                Gson gson = new Gson();
                                String json = gson.toJson(obj);
                                JSONObject jobj = new JSONObject(json);
                                if (!jobj.has("type")) {
                                    continue;
                                }
                                String type = jobj.getString("type");
                                String jContent = jobj.getString("data");
                                // Stores the payload under its own type name; getSysParamsSync
                                // reads these keys back.
                                SharedValueUtils.saveString(type, jContent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A null list clears the stored stamp for the current version.
                        int vCd = getAppVersionCd(context);
                        SharedValueUtils.saveString("lastUpdateTm" + vCd, "");
                    }
                    // Runs after the list is handled, whether or not it was null, so ad URLs are
                    // processed with any values just saved.
                    ADUtils.disposeUrl(context, ADUtils.getAdData());
                }
            }

            @Override
            public void onFailed(FlowException t) {
                // On failure the error is only logged, and the stored parameters stay as they
                // were.
                IyouLog.e("ApiEnum.GET_SYS_PARAMS", t.getRawMessage());
            }
        });
    }

    /**
     * 同步获取配置文件
     *
     * @param stype
     * @return
     */
    public static String getSysParamsSync(String stype) {
        // A one-element array lets the anonymous task write the result. Null means nothing has
        // been delivered yet, and doInBackground maps a null result to "" so the loop can end.
        final String[] result = new String[]{null};
        // Released by the background thread once result[0] is set, so the caller never needs the
        // main thread to run onPostExecute.
        final CountDownLatch latch = new CountDownLatch(1);
        // Set when the wait is interrupted; the interrupt is restored only after the value
        // arrives, so an interrupt does not cut the wait short.
        boolean interrupted = false;
        // Ensures one call starts at most one AsyncTask, even when the loop runs again after an
        // interrupt.
        boolean flag = true;

        // waits until the background task has delivered a value
        while (result[0] == null) {
            // The class lock covers only the launch. The wait below happens outside it, so
            // concurrent callers do not hold each other up while waiting.
            synchronized (SystemUtils.class) {
                if (flag) {
                    flag = false;
                    // Uses the application context because the method takes no Context parameter.
                    final Context context = XsqApplicationLike.instance().getApplication();
                    final String vCd = getAppVersionCd(context) + "";

                    AsyncTask<String, String, String> as = new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            // params: type, version code
                            String s = SharedValueUtils.getString(params[0], "");
                            // The latch orders this write before the waiting thread resumes, so
                            // the caller sees a non-null value and leaves the loop.
                            result[0] = s == null ? "" : s;
                            latch.countDown();
                            return s;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            // onPostExecute runs on the main thread; the value was already
                            // delivered by doInBackground.
                            result[0] = s == null ? "" : s;
                        }
                    };
                    String[] params = new String[]{stype, vCd};
                    if (as instanceof AsyncTask) {
                        // The task is started through the instrumentation wrapper, with the type
                        // and the version code as its parameters.
                        NBSAsyncTaskInstrumentation.execute(as, params);
                    } else {
                        as.execute(params);
                    }
                }
            }
            try {
                // Blocks the calling thread until doInBackground counts down. If interrupted,
                // result[0] may still be null, and the loop waits again without starting a second
                // task.
                latch.await();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        // Never null here, because the loop exits only after doInBackground has stored either the
        // value or "".
        return result[0];
    }

    /**
     * [获取应用程序名称]
     *
     * @return 当前应用的名称
     */
    public static String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            // Both the PackageManager and the package name come from the application held by
            // XsqApplicationLike.
            packageManager = XsqApplicationLike.instance().getApplication().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    XsqApplicationLike.instance().getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The PackageManager resolves the label, loading it from resources when the manifest gives
        // a resource id.
        String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }

    public static String getLanguage() {
        Configuration config = XsqApplicationLike.instance().getApplication().getResources().getConfiguration();
        // Returns only the language code from the configuration locale, for example "zh" for
        // zh_CN.
        Locale locale = config.locale;
        String language = locale.getLanguage();
        return language;
    }

    public static void cancelSub(String subId, String cancel_reason, String type) {
        // Uses request id 305. On success a non-empty SubTypeModel list is saved as JSON under
        // "reason", replacing any earlier value; a null or empty list leaves the stored value in
        // place.
        Call<BaseModel<List<SubTypeModel>>> modelCall = Request.getInstance().getApi().cancelSub(subId, cancel_reason, type);
        Request.getInstance().request(305, modelCall, new LoadingCallback<BaseModel<List<SubTypeModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<SubTypeModel>> data) {
                List<SubTypeModel> typeModels = data.getData();
                if (typeModels != null && !typeModels.isEmpty()) {
                    Gson gson = new Gson();
                    SharedValueUtils.saveString("reason", gson.toJson(typeModels));
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.CANCEL_SUB", t.getRawMessage());
            }
        });
    }

    public static void systemTintPadding(@Nullable Activity activity, @Nullable View v) {
        // Sets the top padding to the height from XsqUtils.getSystemTintPadding and sets the left,
        // right and bottom padding to 0, replacing what was there.
        v.setPadding(0, XsqUtils.getSystemTintPadding(activity), 0, 0);
    }

}
