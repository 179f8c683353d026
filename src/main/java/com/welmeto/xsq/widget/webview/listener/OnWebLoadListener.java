/*
 * Callbacks for a WebView's load progress, in percent, and for its page titles.
 */
package com.welmeto.xsq.widget.webview.listener;

import android.webkit.WebView;

public interface OnWebLoadListener {
    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);
}
