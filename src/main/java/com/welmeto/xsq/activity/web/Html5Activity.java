/*
 * Opens the ticket-selection H5 page in a WebView screen, keyed by an actCode. Two static entry
 * points each build a WebParameter, put it in the intent under WEB_PARAMETER_INTENT_KEY and start
 * the activity: one from an ActModel, the other from a URL that already carries actCode. On
 * creation, checkTicketsSelectUrl decides whether the URL stays here (interceptUrlType 2) or goes
 * to WebJSActivity; only when it stays here is the visit reported and actCode stored. After
 * creation, an interceptor sends each intercepted URL through subCheckUrl, which adds isApp and,
 * from the stored field, actCode. Lifecycle overrides also report to the NBS monitoring agent.
 */
package com.welmeto.xsq.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.ad.AdRequest;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.widget.webview.interceptor.Interceptor;
import com.welmeto.xsq.widget.webview.utils.Html5Utils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Map;

@NBSInstrumented
public class Html5Activity extends BaseWeb implements TraceFieldInterface {

    /**
     * Set in onCreateView only when the first URL is accepted; subCheckUrl adds it to later URLs
     * whose query lacks actCode.
     */
    private String actCode;

    /**
     * Does nothing when the model's actCode is empty. Otherwise the URL is BASE_H5_URL plus
     * "semWap/ticketsSelect.php" with actCode added, then eventId added only when it is non-empty.
     */
    public static void startActivity(Context context, ActModel actModel){
        String actCode = actModel.getActCode();
        if (!TextUtils.isEmpty(actCode)) {
            String url = Request.BASE_H5_URL +"semWap/ticketsSelect.php";

            //如果有eventId 则加参数eventId
            String eventId = actModel.getActEventId();
            url = Html5Utils.instance().addUrlRequest(url, "actCode", actCode);
            if (!TextUtils.isEmpty(eventId)) {
                url = Html5Utils.instance().addUrlRequest(url, "eventId", eventId);
            }
            WebParameter webParameter = new WebParameter();
            webParameter.url = url;
            webParameter.actCode = actCode;
            Bundle bundle = new Bundle();
            bundle.putSerializable(WEB_PARAMETER_INTENT_KEY, webParameter);
            Intent intent = new Intent(context, Html5Activity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 仅当url带有actCode参数时启动H5
     * @param context
     * @param url
     */
    public static void startActivity(Context context, String url){
        // Silently does nothing for an empty URL, or when the parsed query is null or has no
        // actCode key. The URL is passed through unchanged, and its actCode value is stored
        // alongside it.
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> param = Html5Utils.instance().urlRequest(url);
            if (param != null && param.containsKey("actCode")) {
                String actCode = param.get("actCode");
                WebParameter webParameter = new WebParameter();
                webParameter.url = url;
                webParameter.actCode = actCode;
                Bundle bundle = new Bundle();
                bundle.putSerializable(WEB_PARAMETER_INTENT_KEY, webParameter);
                Intent intent = new Intent(context, Html5Activity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        WebParameter webParameter = getWebParameter();
        // isCreate is true, so an empty host closes the screen. The visit report and actCode are
        // set only when the URL is kept in this page.
        if (checkTicketsSelectUrl(webParameter.url, true)) {
            //ad
            AdRequest.initMadv(this, null);
            actCode = webParameter.actCode;
        }
    }

    @Override
    public String subCheckUrl(String url) {
        // isCreate is false here, so an empty host only toasts and returns an empty string without
        // closing. A URL of any type other than 2 still hands off to WebJSActivity and finishes
        // this screen.
        if (!checkTicketsSelectUrl(url, false)){
            return "";
        }
        //添加 isApp 参数
        if (!url.contains("isApp")) {
            // contains() checks the whole string, so "isApp" anywhere in the URL, even in the
            // path, skips adding it.
            url = Html5Utils.instance().addUrlRequest(url, "isApp", "1");
        }
        Map<String, String> param = Html5Utils.instance().urlRequest(url);
        // A null parse result counts as missing, so actCode is added then too.
        if (param == null || !param.containsKey("actCode")) {
            url = Html5Utils.instance().addUrlRequest(url, "actCode", actCode);
        }
        return url;
    }

    /**
     * Returns true only when the host is non-empty and interceptUrlType gives 2. For any other
     * type it starts WebJSActivity and finishes, whatever isCreate is.
     */
    public boolean checkTicketsSelectUrl(String url, boolean isCreate) {
        boolean isCallUrl = false;
        String host = Html5Utils.instance().getHost(url);
        if (!TextUtils.isEmpty(host)) {
            int urlType = Html5Utils.instance().interceptUrlType(url);
            switch (urlType) {
                case 2://在当前页面内部处理
                    isCallUrl = true;
                    break;
                default:
                    // Reuses the parameter from the intent and overwrites only url, so title,
                    // flags and actCode carry over to WebJSActivity.
                    WebParameter webParameter = getWebParameter();
                    webParameter.url = url;
                    WebJSActivity.startActivity(this, webParameter);
                    finish();
                    break;
            }
        } else {
            ToastUtils.toast("URL连接异常");
            // Only the creating call closes the screen on a bad host; calls from the interceptor
            // leave the current page open.
            if (isCreate) {
                finish();
            }
        }
        return isCallUrl;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
        // Registered after super.onPostCreate, so URLs intercepted from then on go through
        // subCheckUrl.
        getWebView().addInterceptor(new Interceptor() {
            @Override
            public String intercept(String url) {
                return subCheckUrl(url);
            }
        });
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
