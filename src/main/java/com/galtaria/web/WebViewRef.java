/*
 * Immutable holder for one WebView, fixed at construction and returned unchanged by get.
 */
package com.galtaria.web;

import android.webkit.WebView;

/**
 * 页面引用
 */
public final class WebViewRef {

  /** 引用的页面 */
  private final WebView webView;

  public WebViewRef(WebView webView) {
    this.webView = webView;
  }

  public final WebView get() {
    return webView;
  }
}
