/*
 * Sends two kinds of report to an ad-tracking API through the shared Request client: initResult
 * for a payment result and initMadv for a page visit. Each builds a ParamMap of device and app
 * fields: OS release, device id, a millisecond timestamp, brand and app name. Each then picks the
 * test or production endpoint with AppUtils.isDebug() and sends with request id 89 or 88. Nothing
 * comes back to the caller; callbacks only log, and they toast only in debug builds.
 */
package com.welmeto.xsq.ad;

import android.content.Context;
import android.os.Build;

import com.welmeto.framework.R;
import com.welmeto.framework.utils.DeviceInfoModel;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.xishiqu.tools.AppUtils;

import retrofit2.Call;

public class AdRequest {

    /**
     *
     * @param context
     * @param gl 广告来源
     * @param amount 支付金额
     */
    public static void initResult(Context context, String gl, String orderNo, String amount, String plist) {
        // Written before the request is built, so the flag is saved even if the report later
        // fails.
        SharedValueUtils.saveBoolean("openBySchema", true);
        ParamMap paramMap = new ParamMap();
        paramMap.put("a", "qjs.RLt");
        paramMap.put("ck", null);
        paramMap.put("os", "Android," + Build.VERSION.RELEASE);
        DeviceInfoModel infoModel = new DeviceInfoModel(context);
        String imei = infoModel.getDeviceid();
        paramMap.put("di", imei);
        paramMap.put("dt", "Mobile");
        // Current time in milliseconds, read when the map is built.
        paramMap.put("ts", String.valueOf(System.currentTimeMillis()));
        paramMap.put("gl", gl);
        paramMap.put("order", orderNo);
        paramMap.put("money", amount);
        paramMap.put("plist", plist);
        paramMap.put("db", Build.BRAND);
        paramMap.put("an", context.getResources().getString(R.string.app_name));
        paramMap.put("df", "0");
        paramMap.put("e", null);
        Call<BaseModel> call = null;
        // Debug builds send to result_test, others to result; the parameters are the same either
        // way.
        if (AppUtils.isDebug()) {
            call = Request.getInstance().getApi().result_test(paramMap);
        } else {
            call = Request.getInstance().getApi().result(paramMap);
        }
        // Success only logs and toasts in debug builds; failure always logs the raw message and
        // toasts only in debug.
        Request.getInstance().request(89, call, new LoadingCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                if (AppUtils.isDebug()) {
                    IyouLog.e("ad_api", response);
                    ToastUtils.toast("成功");
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.RESULT", t.getRawMessage());
                if (AppUtils.isDebug()) {
                    ToastUtils.toast("失败");
                }
            }
        });
    }

    /**
     * key becomes the "p" parameter; Html5Activity passes null for it.
     */
    public static void initMadv(Context context, String key) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("a", "qjs.RLt");
        paramMap.put("ck", null);
        paramMap.put("os", "Android," + Build.VERSION.RELEASE);
        DeviceInfoModel infoModel = new DeviceInfoModel(context);
        String imei = infoModel.getDeviceid();
        paramMap.put("di", imei);
        paramMap.put("ts", String.valueOf(System.currentTimeMillis()));
        paramMap.put("jp", "1");
        paramMap.put("p", key);
        paramMap.put("pv", "");
        paramMap.put("dt", "Mobile");
        paramMap.put("db", Build.BRAND);
        paramMap.put("an", context.getResources().getString(R.string.app_name));
        paramMap.put("df", "0");
        paramMap.put("mc", null);
        paramMap.put("e", null);
        Call<BaseModel> call = null;
        // Same debug switch as initResult, using visit_test or visit.
        if (AppUtils.isDebug()) {
            call = Request.getInstance().getApi().visit_test(paramMap);
        } else {
            call = Request.getInstance().getApi().visit(paramMap);
        }
        // Callback handling matches initResult, logged under a different tag.
        Request.getInstance().request(88, call, new LoadingCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                if (AppUtils.isDebug()) {
                    IyouLog.e("ad_api", response);
                    ToastUtils.toast("成功");
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.VISIT", t.getRawMessage());
                if (AppUtils.isDebug()) {
                    ToastUtils.toast("失败");
                }
            }
        });
    }
}
