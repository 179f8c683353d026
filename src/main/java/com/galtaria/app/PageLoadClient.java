/*
 * WebViewClient for the payment page that keeps http and https navigation inside the WebView.
 * After each page finishes loading, it stores the page's cookie and starts record upload and query
 * when both record data and a cookie are present.
 */
package com.galtaria.app;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载事件处理对象
 */
final class PageLoadClient extends WebViewClient {

  /** 外部类引用 */
  final H5PayActivity activity;

  PageLoadClient(H5PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith("http://") || url.startsWith("https://")) {
      // http/https链接由当前WebView加载
      view.loadUrl(url);
    }
    // 始终拦截, 其他协议的链接不加载
    return true;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // When the activity sets ignorePageFinished, the cookie capture and record handling are both
    // skipped.
    if (activity.ignorePageFinished) {
      return;
    }

    // 获取cookie
    CookieManager cookieManager = CookieManager.getInstance();
    // The cookie is read for the finished URL and replaces the previous value, which can leave it
    // null.
    activity.cookie = cookieManager.getCookie(url);

    // 有记录数据和cookie时处理交易记录
    if (!TextUtils.isEmpty(activity.recordData) && !TextUtils.isEmpty(activity.cookie)) {
      activity.uploadRecords();
      activity.queryRecords();
    }
  }
}
