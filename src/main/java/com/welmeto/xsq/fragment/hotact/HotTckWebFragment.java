/*
 * Shows a web page inside a fragment. The url comes from the arguments and is loaded into a
 * WebView that uses an app user agent and no cache, first when the view is created and again each
 * time the fragment becomes visible. The WebViewClient handles every clicked link itself: a host
 * containing the given string is ignored, and other links go to Html5Utils tag parsing, then
 * interception, then a HEAD check before loading. isErr is shared by the clients, the retry click
 * and setPBarProgress. A main-frame error sets it and shows a retry message, and onPageFinished
 * reveals the WebView only while it is false.
 */
package com.welmeto.xsq.fragment.hotact;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.webview.listener.H5ListenerImpl;
import com.welmeto.xsq.widget.webview.utils.Html5Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class HotTckWebFragment extends BaseFragment {

    public final static String KEY = "XXXXXXXXXX";
    private ProgressBar mProgressBar;
    private WebView web;
    private StatusView mStatusView;
    /**
     * 页面初始化标示
     **/
    private boolean isPrepared;
    private String url;
    private boolean isErr;
    /**
     * 第一次首次进入
     **/
    private boolean firstIntoPageflag;
    /**
     * Returns true in every branch, so the WebView never follows a link on its own. A clicked link
     * is loaded only by openBrowser after its HEAD check, and links on matching hosts are not
     * loaded at all.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Html5Utils.instance().getHost(url);
            if (!TextUtils.isEmpty(host) && host.contains("ticketsite.example")) {
            } else {
                // parseTag is tried first and interceptUrl second, and only when both decline is
                // the url checked and loaded by openBrowser. isErr is cleared in each of these
                // branches so the next finished page can be shown.
                if (Html5Utils.instance().parseTag(getActivity(), url, new WebParameter(url), new H5ListenerImpl())) {
                } else if (!Html5Utils.instance().interceptUrl(getActivity(), url)) {
                    openBrowser(url);
                }
                isErr = false;
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures count, so a failed image or script leaves the page showing.
            if (request.isForMainFrame()) {
                isErr = true;
                err();
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After an error the WebView stays hidden and the error status remains. The progress
            // bar is still completed below.
            if (!isErr) {
                web.setVisibility(View.VISIBLE);
                if (firstIntoPageflag) {
                    firstIntoPageflag = false;
                }
                mStatusView.hide();
            }
            setPBarProgress(100);
            super.onPageFinished(view, url);
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment. openBrowser posts its
     * results here so WebView and progress bar calls leave the worker thread.
     */
    private Handler handler = new Handler();
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is made visible on every report, because setPBarProgress only moves a
            // visible bar and hides it again at 100.
            ViewUtils.changeVisibility(mProgressBar, View.VISIBLE);
            setPBarProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            url = mBundle.getString("XXXXXXXXXX");
        }
        View mView = inflater.inflate(R.layout.layout_hot_tck_bottom_page_web, null);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Set before the first load so that later setUserVisibleHint(true) calls are allowed to
        // reload the page.
        isPrepared = true;
        initView(mView);
        // The loading state stays until onPageFinished or setPBarProgress(100) hides it, or err
        // replaces it.
        mStatusView.load();
        initWebData();
        return mView;
    }

    private void initView(View v) {
        mProgressBar = (ProgressBar) v.findViewById(R.id.mProgressBar);
        web = (WebView) v.findViewById(R.id.web);
        mStatusView = (StatusView) v.findViewById(R.id.statusView);
        initWeb(web);
    }

    /**
     * 开始加载数据
     */
    private void initWebData() {
        if (web != null) {
            // Clearing isErr lets onPageFinished reveal the page unless this load fails again.
            isErr = false;
            web.loadUrl(url);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //页面已经初始化并且可见
        if (isPrepared && isVisibleToUser) {
            initWebData();
        }
    }

    /**
     * 设置webView
     *
     * @param web
     */
    private void initWeb(WebView web) {
        web.setVerticalScrollbarOverlay(true);
        WebSettings settings = web.getSettings();
        String userAgentString = settings.getUserAgentString();
        // The WebView's default user agent is passed through Request, and the returned string
        // replaces it.
        userAgentString = Request.getInstance().getXSQUserAgent(userAgentString);
        settings.setUserAgentString(userAgentString);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Every load goes to the network, so a reload after an error never shows a cached copy.
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.setWebViewClient(webViewClient);
        web.setWebChromeClient(webChromeClient);
    }

    /**
     * 格式化html
     *
     * @param content
     * @return
     */
    private String formatHtml(String content) {
        // Wraps the content in a fixed viewport and style sheet that caps every element at full
        // width and scales images and iframes to it. Null content yields an empty body.
        StringBuffer data = new StringBuffer();
        data.append("<html>");
        data.append("<head>");
        data.append("<meta name='viewport' content='width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'>");
        data.append("<style type='text/css'>");
        data.append("*{max-width: 100%;font-size:14px;color:#757575;line-height:1.4em;}");
        data.append("p{line-height:1.4em;}");
        data.append("img{width:100%;height:auto;background-color:#f2f2f2;}");
        data.append("iframe{width:100%;height:auto;background-color:#f2f2f2;}");
        data.append("</style>");
        data.append("</head>");
        data.append("<body style='padding:10px;margin:0px;'>");
        if (content != null) data.append(replace(content));
        data.append("</body></html>");
        return data.toString();
    }

    /**
     * Order matters. "&amp;" is decoded last, so "&amp;lt;" becomes the text "&lt;" and not "<".
     * The " height:" rename runs before the "_height: 2em;" restore, so " height: 2em;" ends up
     * unchanged while other inline heights are disabled.
     */
    private String replace(String str) {
        str = str.replace("&lt;", "<");
        str = str.replace("&gt;", ">");
        str = str.replace("&quot;", "'");
        str = str.replace("&amp;", "&");
        str = str.replace("&copy;", "©");
        str = str.replace(" height:", " _height:");
        str = str.replace(" height=", " _ height=");
        str = str.replace("text-indent: 2em;", "");
        str = str.replace("width=\"720px\"", "width=\"100%\"");
        str = str.replace("width: 591.140625px;", "width: auto;");
        str = str.replace("_height: 2em;", "height: 2em;");
        return str;
    }

    /**
     * 设置进度条
     *
     * @param progress
     */
    private void setPBarProgress(int progress) {
        // Reaching 100 without an error hides the status view even when the bar itself is hidden
        // or already at 100.
        if (progress == 100 && !isErr) {
            mStatusView.hide();
        }
        // The bar only moves forward and only while visible. A report of 40 after 60 is ignored,
        // and once the bar is hidden nothing changes until onProgressChanged shows it again.
        if (mProgressBar != null && mProgressBar.getProgress() < progress && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setProgress(progress);
            if (progress == 100) {
                //如果进度达到100隐藏
                new CountDownTimer(100, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.setProgress(0);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }.start();
            }
        }
    }

    /**
     * 加载失败 加载网页出错
     */
    private void err() {
        // Completes and hides the progress bar. isErr is already true here, so setPBarProgress
        // does not hide the status view.
        setPBarProgress(100);
        web.setVisibility(View.GONE);
        mStatusView.error("加载失败，点击重新加载", R.drawable.icon_err);
        mStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Clearing isErr lets the reload's onPageFinished show the page again.
                isErr = false;
                web.reload();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /***
     * 先检测链接的有效性，有效则在当前页面中加载
     *
     * @param url
     */
    private void openBrowser(final String url) {
        // Marks the check as started. This only takes effect if the bar is visible and still below
        // 5.
        setPBarProgress(5);
        if (!TextUtils.isEmpty(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays -1 when the request throws, so any exception is handled like a non-200
                    // answer.
                    int statusCode = -1;
                    try {
                        HttpHead request = new HttpHead(url);
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpResponse response = !(httpClient instanceof HttpClient) ? httpClient.execute(request) : NBSInstrumentation.execute((HttpClient) httpClient, request);
                        statusCode = response.getStatusLine().getStatusCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only an exact 200 loads the url. Redirects and error codes only complete the
                    // progress bar. Both outcomes are posted to handler so the views are changed
                    // off the worker thread.
                    if (statusCode == 200) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                web.loadUrl(url);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setPBarProgress(100);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Null until onCreateView has run initView.
     */
    public WebView getWebView() {
        return web;
    }
}
