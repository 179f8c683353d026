/*
 * Stateless static helpers called from many screens. The city getters read through
 * SharedValueUtils, so it must be initialised first. getMemberInfo chains a Request call,
 * CacheManager and GotoManger to send the member to login or profile editing. formatAmt and
 * compareDate2Str pass unparseable input through or return empty text rather than throwing.
 */
package com.welmeto.xsq.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.umeng.analytics.AnalyticsConfig;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * App-wide helpers: screen and status bar sizes, the saved city, input method, phone numbers,
 * amounts and dates as the lists show them.
 */
public class XsqUtils {

    /**
     * Path fragment of the server's placeholder avatar; getMemberInfo treats an avatar URL
     * containing it as not set.
     */
    private static final String DEFAULT_AVATAR = "/upload/app/memHeader/default.png";

    /**
     * 屏幕宽高 {w, h}，单位 px
     */
    public static int[] getScreenWH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm in place; the returned pair is copied from it at call time.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Gives v a top padding of the status bar height when the bar is drawn over the content.
     */
    public static void systemTintPadding(Activity activity, View v) {
        // Delegates to SystemUtils, which applies the padding.
        SystemUtils.systemTintPadding(activity, v);
    }

    /**
     * From 4.4 SystemUtils.systemTint makes the status bar translucent, so content starts under
     * it and needs the bar height as offset; below 4.4 there is no offset.
     */
    public static int getSystemTintPadding(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getStatusBarHeight(activity);
        }
        return 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Same lookup as SystemBarTintManager.getDimen; returns 0 when the platform lacks the
        // dimension.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 渠道号，与统计使用的渠道一致
     */
    public static String getChannelId(Context context) {
        return AnalyticsConfig.getChannel(context);
    }

    /**
     * 当前城市编码（未选择时为空串）
     */
    public static String getCityCode() {
        // Requires SharedValueUtils.initialize to have run, since the read goes through its static
        // preferences.
        return SharedValueUtils.getString(Constants.CITYCODE, "");
    }

    /**
     * 当前城市名称（未选择时为空串）
     */
    public static String getCityName() {
        return SharedValueUtils.getString(Constants.CITYNAME, "");
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 安装下载好的 apk
     */
    public static void installApk(File file) {
        // Uses the application context, which is not an Activity, hence FLAG_ACTIVITY_NEW_TASK
        // below.
        Context context = XsqApplicationLike.instance().getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.dalralor.androidxsq001.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 隐藏软键盘；只有 Activity 才有焦点窗口，其他 Context 不处理
     */
    public static void hideSoftInputFromWindow(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            // With no focused view there is no window token and nothing to hide.
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showSoftInputFromWindow(EditText editText) {
        // requestFocus fails on a view that is not focusable, so both flags are set first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the input method may decline, for example when a hardware
        // keyboard is attached.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean isMobileNO(String mobiles) {
        // Null returns false instead of throwing. An 11-digit string starting with 13 matches; one
        // starting with 12, or one with 10 digits, does not.
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 整数或小数，可带负号
     */
    public static boolean isNumeric(String str) {
        // Accepts "5", "-3.5" and "0.25" but rejects ".5", "1.", "+1" and "1e3"; null gives false.
        return str != null && Pattern.matches("^-?\\d+(\\.\\d+)?$", str);
    }

    /**
     * 金额去掉多余的 0，如 "100.00" 为 "100"，"12.50" 为 "12.5"；不是数字时原样返回
     */
    public static String formatAmt(String amt) {
        if (!isNumeric(amt)) {
            return amt;
        }
        // toPlainString is needed because stripTrailingZeros turns "100.00" into 1E+2, which
        // toString would print in exponent form.
        return new BigDecimal(amt).stripTrailingZeros().toPlainString();
    }

    /**
     * 演出日期：同一天为 "yyyy.MM.dd"，否则 "开始 至 结束"
     */
    public static String obtainDate(String actFrom, String actTo) {
        // An empty input becomes null rather than a formatted empty string.
        String from = TextUtils.isEmpty(actFrom) ? null : TimeUtils.format(actFrom, TimeUtils.DATE_DOT_SIMPLE);
        String to = TextUtils.isEmpty(actTo) ? null : TimeUtils.format(actTo, TimeUtils.DATE_DOT_SIMPLE);
        // Both inputs empty gives null. Only a start gives the start, and only an end gives the
        // end. Two inputs that format to the same day give that one date.
        if (TextUtils.isEmpty(to) || TextUtils.equals(from, to)) {
            return from;
        }
        if (TextUtils.isEmpty(from)) {
            return to;
        }
        return from + " 至 " + to;
    }

    /**
     * 演出日与今天相比：今天、明天、后天；其他日期或无法解析时为空串
     */
    public static String compareDate2Str(String actFrom) {
        if (TextUtils.isEmpty(actFrom)) {
            return "";
        }
        try {
            // The input is first reformatted to DATE_SIMPLE_FORMAT; any exception from parsing or
            // comparing lands in the catch and gives empty text.
            int days = TimeUtils.dateCompare4day(TimeUtils.format(actFrom, TimeUtils.DATE_SIMPLE_FORMAT));
            // Only 0, 1 and 2 get a word; negative and larger differences give empty text.
            switch (days) {
                case 0:
                    return "今天";
                case 1:
                    return "明天";
                case 2:
                    return "后天";
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 橙色文字（Html）
     */
    public static String getOrangeTxt(String txt) {
        return "<font color=\"#ff5400\">" + txt + "</font>";
    }

    /**
     * 省 市 区
     */
    public static String stateCityCounty(Address address) {
        StringBuilder sb = new StringBuilder();
        // Null or empty parts are skipped, and single spaces go only between the parts present.
        // State "A", no city and county "C" give "A C"; all three empty give "".
        String[] names = {address.getStateName(), address.getCityName(), address.getCountyName()};
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(name);
            }
        }
        return sb.toString();
    }

    /**
     * 读取 assets 下的文本文件
     */
    public static String loadJSONFromAsset(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            // The buffer is sized from available() before reading, and the loop keeps reading
            // because one read may return fewer bytes than asked.
            byte[] buffer = new byte[is.available()];
            int len = 0;
            while (len < buffer.length) {
                int r = is.read(buffer, len, buffer.length - len);
                // If the stream ends before the buffer fills, what was read is kept, and len
                // bounds the string.
                if (r < 0) {
                    break;
                }
                len += r;
            }
            return new String(buffer, 0, len, "UTF-8");
        } catch (IOException e) {
            IyouLog.e(XsqUtils.class.getSimpleName(), "load asset " + path, e);
            return null;
        } finally {
            // Closes the stream on both the success and failure paths.
            com.welmeto.framework.utils.IOUtil.close(is);
        }
    }

    /**
     * 本机号码；没有读取权限或取不到时为 null
     */
    public static String getPhone(Activity activity) {
        // getLine1Number needs READ_PHONE_STATE and throws SecurityException without it, so the
        // permission is checked first.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm == null ? null : tm.getLine1Number();
        // Drops the +86 country prefix, so a number of +86 followed by 11 digits comes back as the
        // 11-digit form isMobileNO checks.
        if (number != null && number.startsWith("+86")) {
            number = number.substring(3);
        }
        return number;
    }

    /**
     * 会员未设置头像时去编辑资料；没有缓存的会员信息时先从服务器取，取不到则去登录
     */
    public static void getMemberInfo(Member member, final Activity activity) {
        // A non-null member goes straight to profile editing; its avatar is not checked here.
        if (member != null) {
            GotoManger.getInstance().GotoEditMemberInfoActivity(activity, member, true, "还未设置头像");
            return;
        }
        Call<BaseModel<Member>> call = Request.getInstance().getApi().getMemberInfo();
        Request.getInstance().request(28, call, new LoadingCallback<BaseModel<Member>>(activity, false) {
            @Override
            public void onSuccess(BaseModel<Member> response) {
                Member m = response.getData();
                // The fetched member is cached even when null, before the branch below.
                CacheManager.getInstance().saveCacheMember(m);
                if (m == null) {
                    GotoManger.getInstance().GotoLoginActivity(activity);
                } else if (TextUtils.isEmpty(m.getAvatar()) || m.getAvatar().contains(DEFAULT_AVATAR)) {
                    GotoManger.getInstance().GotoEditMemberInfoActivity(activity, m, true, "还未设置头像");
                }
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast("信息验证失败");
            }
        });
    }

    /**
     * 拨打客服电话
     */
    public static void callToCustomer(Activity activity) {
        // The number comes from the str_customer string resource.
        callToPhone(activity, activity.getString(R.string.str_customer));
    }

    /**
     * 打开拨号界面，号码已填好，由用户确认拨出
     */
    public static void callToPhone(Activity activity, String phone) {
        // ACTION_DIAL opens the dialer without placing the call, so no CALL_PHONE permission is
        // needed. Unlike HelperDialogUtils.callPhone, it adds no NEW_TASK flag and so needs an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    public static void copyText(String text, Activity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries no label.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 用外部浏览器打开网页
     */
    public static void jumpOutSideOpenWeb(Activity activity, String url) {
        // startActivity throws ActivityNotFoundException when no installed app can open the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
