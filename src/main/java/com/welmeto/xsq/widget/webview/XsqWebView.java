/*
 * A WebView subclass that installs its own view and chrome clients, checks each URL before loading
 * it, and calls JavaScript functions in the page. loadUrl goes through openBrowser, which
 * completes the URL with checkUrl and the optional Interceptor, sends a HEAD request on a
 * background thread, and loads the page on the UI thread only on status 200. Clients supplied by a
 * caller are kept inside XsqWebViewClient and XsqWebChromeClient, which do their own handling and
 * also forward each callback. Progress, titles and login checks reach the outside through
 * OnWebLoadListener and a checkLogin script call. The isDestory flag set by destroy is checked
 * before background results and most callbacks touch the view. The Context must be an Activity,
 * because results are posted with runOnUiThread.
 */
package com.welmeto.xsq.widget.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.http.OkHttpUtil;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.widget.webview.interceptor.Interceptor;
import com.welmeto.xsq.widget.webview.listener.IH5Lintenter;
import com.welmeto.xsq.widget.webview.listener.OnWebLoadListener;
import com.welmeto.xsq.widget.webview.utils.Html5Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * webview
 */

public class XsqWebView extends WebView {
    /**
     * Holds the current page URL among other settings; it is never null after construction,
     * because setWebParameter swaps null for a new instance.
     */
    private WebParameter webParameter;
    /**
     * Set only by destroy, and checked by the background loaders, evaluateJavascript and the
     * client callbacks so that they stop working on a destroyed view.
     */
    private boolean isDestory;
    private OnWebLoadListener onWebLoadListener;
    private Interceptor interceptor;

    private IH5Lintenter h5Lintenter;

    public XsqWebView(Context context) {
        this(context, null);
    }

    public XsqWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private XsqWebViewClient webViewClient;
    private XsqWebChromeClient webChromeClient;

    /**
     * The client passed here is not installed on the WebView; it is stored in the XsqWebViewClient
     * wrapper, which forwards callbacks to it, so this needs the wrapper created by initParams.
     */
    @Deprecated
    @Override
    public final void setWebViewClient(WebViewClient client) {
        webViewClient.setWebViewClient(client);
    }

    /**
     * Uses the same wrapping as setWebViewClient: XsqWebChromeClient keeps this client and passes
     * it titles and progress after its own handling.
     */
    @Deprecated
    @Override
    public final void setWebChromeClient(WebChromeClient client) {
        webChromeClient.setWebChromeClient(client);
    }

    /**
     * 初始化view
     *
     * @param attrs
     */
    private void initWidget(AttributeSet attrs) {
        initAttributeSet(attrs);
        initParams();
    }

    private void initAttributeSet(AttributeSet attrs) {
    }

    /**
     * Order matters: webParameter is made non-null before anything can read it, and the wrappers
     * are installed through super because the overridden setters would only hand them to wrappers
     * that do not exist yet.
     */
    private void initParams() {
        setWebParameter(null);
        initWebSettings();
        setVerticalScrollbarOverlay(true);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        super.setWebViewClient(webViewClient = new XsqWebViewClient());
        super.setWebChromeClient(webChromeClient = new XsqWebChromeClient());

    }

    /**
     * Pages are laid out to the screen width through the wide viewport and overview mode,
     * JavaScript and DOM storage are on for page scripts, and every load bypasses the cache.
     */
    private void initWebSettings() {
        WebSettings webSetting = getSettings();
        // Password saving is switched off only on API levels below 17.
        if (Build.VERSION.SDK_INT < 17) {
            webSetting.setSavePassword(false);
        }
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 配置参数
     *
     * @param webParameter
     */
    public void setWebParameter(WebParameter webParameter) {
        this.webParameter = webParameter == null ? new WebParameter() : webParameter;
    }

    /**
     * 获取配置参数
     *
     * @return
     */
    public WebParameter getWebParameter() {
        return webParameter;
    }

    @Override
    public void destroy() {
        isDestory = true;
        super.destroy();
    }

    /**
     * 设置浏览器用户代理
     *
     * @param ua 用户代理信息
     */
    public void setUserAgentString(String ua) {
        WebSettings webSetting = getSettings();
        webSetting.setUserAgentString(ua);
    }

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    /**
     * 检测跳转链接是否是全路径
     *
     * @param url
     * @return 返回全版本路径
     */
    private String checkUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("file")) {
            // 默认设置为http跳转
            url = "http://" + url;
        }
        // The interceptor sees the completed URL and may replace it; an empty result makes
        // openBrowser skip the load.
        if (interceptor != null) {
            url = interceptor.intercept(url);
        }
        return url;
    }

    /**
     * Each call to loadUrl(String) takes the checked path through openBrowser instead of loading
     * directly.
     */
    @Override
    public void loadUrl(String url) {
        openBrowser(url);
    }

    /**
     * 加载URL
     *
     * @param url 地址
     */
    public void openBrowser(String url) {
        final String loadUrl = checkUrl(url);
        if (!TextUtils.isEmpty(loadUrl)) {
            // Stored before the request, so the background thread and the fallback in
            // onPageFinished read the URL from webParameter.
            webParameter.url = loadUrl;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays -1 when the HEAD request throws, which leads into the else branch
                    // below.
                    int code = -1;
                    try {
                        HttpHead request = new HttpHead(webParameter.url);
                        org.apache.http.client.HttpClient client = new DefaultHttpClient();
                        HttpResponse response = client instanceof HttpClient ? NBSInstrumentation.execute((HttpClient )client,request) : client.execute(request);
                        StatusLine statusLine = response.getStatusLine();
                        code = statusLine.getStatusCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a 200 answer to the HEAD request on a live view loads the page, through
                    // super.loadUrl so this check is not entered again; a redirect, an error, an
                    // exception or a destroyed view just reports progress 100.
                    if (!isDestory && code == 200) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                XsqWebView.super.loadUrl(webParameter.url);
                            }
                        });
                    } else {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onWebLoadListener != null)
                                    onWebLoadListener.onProgressChanged(XsqWebView.this, 100);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Despite the name, the argument is a URL: it is checked as in openBrowser and fetched with
     * OkHttp on a background thread, and the body, formatted by Html5Utils, is shown as HTML with
     * no base URL.
     */
    public void loadDataWithBaseURL(String data) {
        // Progress 0 is reported at once; a non-200 answer or an exception loads nothing and
        // leaves webParameter.url unchanged.
        if (onWebLoadListener != null)
            onWebLoadListener.onProgressChanged(this, 0);
        final String loadUrl = checkUrl(data);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().url(loadUrl).build();
                    Response response = OkHttpUtil.execute(request);
                    final int code = response.code();
                    // The body is read on the background thread because Android does not allow
                    // network I/O on the UI thread.
                    final String str = response.body().string();

                    if (code == 200) {
                        webParameter.url = loadUrl;
                        ((Activity) getContext()).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                XsqWebView.super.loadDataWithBaseURL(null,
                                        Html5Utils.instance().formatHtml(str), "text/html", "utf-8", null);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Runs action(params...) in the page with no result callback.
     */
    public void evaluateJavascript(@Nullable String action, String... params) {
        evaluateJavascript(null, action, params);
    }

    public void evaluateJavascript(ValueCallback valueCallback, @Nullable String action, String... params) {
        String script = assemblyScript(action, params);
        evaluateJavascript(valueCallback, script);
    }

    /**
     * Params are joined raw with commas, so string arguments must already carry their quotes.
     * Example: action "show" with params "1" and "'a'" gives show(1,'a'), and no params gives
     * show().
     */
    private String assemblyScript(@Nullable String action, String... params) {
        StringBuffer sb = new StringBuffer();
        if (params != null && params.length > 0) {
            for (String param : params) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(param);
            }
        }
        StringBuffer script = new StringBuffer(action).append("(").append(sb.toString()).append(")");
        return script.toString();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void evaluateJavascript(@Nullable final String script) {
        evaluateJavascript(null, script);
    }

    /**
     * Nothing runs after destroy; otherwise the script is posted to the UI thread, where API
     * levels below KitKat run it as a javascript: URL and later levels use the platform
     * evaluateJavascript with the callback.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void evaluateJavascript(final ValueCallback valueCallback, @Nullable final String script) {
        if (!isDestory) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        XsqWebView.super.loadUrl("javascript:" + script);
                    } else {
                        XsqWebView.super.evaluateJavascript("javascript:" + script, valueCallback);
                    }
                }
            });
        }
    }

    public void setH5Lintenter(IH5Lintenter h5Lintenter) {
        this.h5Lintenter = h5Lintenter;
    }

    public void setOnWebLoadListener(OnWebLoadListener onWebLoadListener) {
        this.onWebLoadListener = onWebLoadListener;
    }

    /**
     * isErr records that the current load failed: onPageFinished then hides the view, and the next
     * onPageStarted keeps it hidden until that load finishes without error.
     */
    public class XsqWebViewClient extends WebViewClient {
        private WebViewClient client;
        private boolean isErr;

        public void setWebViewClient(WebViewClient client) {
            this.client = client;
        }


        public boolean isError() {
            return isErr;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reports progress 5 and, below KitKat, holds back image loading until onPageFinished;
            // clearing isErr starts the new load with no error recorded.
            if (!isDestory) {
                if (onWebLoadListener != null)
                    onWebLoadListener.onProgressChanged(XsqWebView.this, 5);
                if (view != null)
                    view.getSettings().setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
                if (!isErr)
                    view.setVisibility(View.VISIBLE);
                isErr = false;
            }
            super.onPageStarted(view, url, favicon);
            if (client != null)
                client.onPageStarted(view, url, favicon);
        }

        /**
         * Always returns true, so the WebView never follows a link by itself; the wrapped client
         * is told about the URL, but its answer does not change the result.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String resultUrl) {
            if (null != client)
                client.shouldOverrideUrlLoading(view, resultUrl);

            if (!isDestory) {
                // Links whose host contains the site domain are not loaded here; other links go
                // first to parseTag and then to interceptUrl, and only if neither handles them are
                // they opened through openBrowser.
                final String host = Html5Utils.instance().getHost(resultUrl);

                //不属于本站域名的url
                if (TextUtils.isEmpty(host) || !host.contains("ticket-host.example")) {
                    final boolean isPareTag = Html5Utils.instance().parseTag(getContext(), resultUrl, webParameter, h5Lintenter);
                    if (!isPareTag && !Html5Utils.instance().interceptUrl(getContext(), resultUrl)) {
                        openBrowser(resultUrl);
                    }
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Marks the load as failed; onPageFinished reads this to hide the view.
            isErr = true;

            if (client != null)
                client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A successful load turns images back on and triggers a login check on site pages;
            // progress 100 is reported whether the load failed or not, and the wrapped client is
            // told even after destroy.
            if (!isDestory) {
                if (isErr) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    if (view != null)
                        if (!view.getSettings().getLoadsImagesAutomatically())
                            view.getSettings().setLoadsImagesAutomatically(true);
                    // 检测登录状态
                    String pageUrl = (TextUtils.isEmpty(url) || url.startsWith("about:")) ? webParameter.url : url;
                    // pageUrl falls back to webParameter.url for an empty or about: URL, so a page
                    // shown by loadDataWithBaseURL with no base URL is still checked against the
                    // site domain.
                    if (isSiteUrl(pageUrl))
                        onCheckLogin();
                    super.onPageFinished(view, url);
                }
                if (onWebLoadListener != null)
                    onWebLoadListener.onProgressChanged(XsqWebView.this, 100);
            }

            if (client != null)
                client.onPageFinished(view, url);
        }

    }

    public class XsqWebChromeClient extends WebChromeClient {
        private WebChromeClient client;

        public void setWebChromeClient(WebChromeClient client) {
            this.client = client;
        }

        /**
         * Titles reach the listener only when they are non-empty, are not about:blank and give no
         * host from Html5Utils.getHost; the wrapped client always gets them.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, "about:blank")) {
                if (TextUtils.isEmpty(Html5Utils.instance().getHost(title))) {
                    if (onWebLoadListener != null)
                        onWebLoadListener.onReceivedTitle(view, title);
                }
            }

            if (client != null)
                client.onReceivedTitle(view, title);
        }


        /**
         * Unlike titles, every progress value goes to both the listener and the wrapped client.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (onWebLoadListener != null)
                onWebLoadListener.onProgressChanged(view, newProgress);
            if (client != null)
                client.onProgressChanged(view, newProgress);
        }
    }

    private boolean isSiteUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)))
            return false;
        host = host.toLowerCase();
        return host.equals("ticket-host.example") || host.endsWith(".ticket-host.example");
    }

    /**
     * Called from onPageFinished for site pages; it passes the current token to the page's
     * checkLogin function through evaluateJavascript.
     */
    private void onCheckLogin() {
        String token = ApiToken.getInstance().getToken();
        IyouLog.i("XsqWebView", "onCheckLogin");
        // The token goes in as a script string, and a missing token as null.
        evaluateJavascript("checkLogin", new Gson().toJson(token));
    }


    /**
     * A second call replaces the first interceptor, and null turns rewriting off.
     */
    public void addInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

}
