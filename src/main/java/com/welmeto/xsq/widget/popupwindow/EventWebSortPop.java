/*
 * Hosts a WebView in a drop-down popup, with a StatusView over it for loading and error states.
 * openBrowser (also reached through setSeatUrl) clears the error flag, shows loading and loads a
 * normalized URL. The WebViewClient keeps followed links inside the view with the same reset and
 * marks errors. When a page finishes, it either shows an error with tap-to-retry or hides the
 * status. The isErr flag is the state those callbacks share.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.widget.StatusView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class EventWebSortPop extends BaseAsDropDownPopupWindow {
    /**
     * Public so that subclasses and the WebViewClient can switch between loading, error and hidden
     * states directly.
     */
    public StatusView statusView;
    private WebView eventSeat;
    /**
     * Set by onReceivedError, read in onPageFinished, and reset whenever a load starts
     * (openBrowser or a followed link).
     */
    private boolean isErr;

    public EventWebSortPop(Context context) {
        super(context);
    }

    @Override
    public void onInitContentView(View cv) {
        statusView = (StatusView) cv.findViewById(R.id.statusView);
        eventSeat = (WebView) cv.findViewById(R.id.eventSeat);
        // 显示滚动条
        eventSeat.setVerticalScrollbarOverlay(true);
        WebSettings setting = eventSeat.getSettings();
        // A wide viewport plus overview mode fits the page to the popup width.
        // setSupportZoom(false) keeps the page from zooming even though built-in zoom controls are
        // enabled.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(false);
        // 支持javascript
        eventSeat.getSettings().setJavaScriptEnabled(true);
        //滚动条样式
        eventSeat.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // With no cache, every load and retry goes to the network.
        eventSeat.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        eventSeat.setWebChromeClient(new WebChromeClient());
        eventSeat.setWebViewClient(new WebViewClient() {

            // Loads the link itself with the same reset as openBrowser, and returns true so
            // navigation stays in this WebView.
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    final String url) {
                isErr = false;
                statusView.load();
                statusView.setOnClickListener(null);
                view.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            // 网页的加载异常的情况
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                isErr = true;
                // Hides the page so the WebView's own error content is not seen. onPageFinished
                // still fires afterwards and shows the error state.
                view.setVisibility(View.INVISIBLE);
            }

            // 网页的加载完成
            public void onPageFinished(final WebView view, final String url) {
                if (isErr) {
                    statusView.error("加载失败,点击重试");
                    // Retry reloads the failed url through openBrowser, which clears this listener
                    // again.
                    statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            openBrowser(url);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                } else {
                    statusView.hide();
                }
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.pop_event_web_sort;
    }

    public void setSeatUrl(String seatUrl) {
        openBrowser(seatUrl);
    }

    public void openBrowser(String webUrl) {
        isErr = false;
        statusView.load();
        statusView.setOnClickListener(null);
        eventSeat.setVisibility(View.VISIBLE);
        eventSeat.loadUrl(checkUrl(webUrl));
    }

    private String checkUrl(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            if (!webUrl.startsWith("http") && !webUrl.startsWith("file")) {
                webUrl = "http://" + webUrl;
            }
        } else {
            webUrl = "";
        }
        return webUrl;
    }
}
