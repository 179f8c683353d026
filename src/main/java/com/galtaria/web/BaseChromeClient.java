/*
 * Base WebChromeClient that keeps a WebViewRef for subclasses; it overrides no callbacks itself.
 */
package com.galtaria.web;

import android.webkit.WebChromeClient;

/**
 * 支付页面的WebChromeClient基类, 持有所在页面的引用
 */
public class BaseChromeClient extends WebChromeClient {

  /** 页面引用 */
  protected final WebViewRef pageRef;

  public BaseChromeClient(WebViewRef pageRef) {
    this.pageRef = pageRef;
  }
}
