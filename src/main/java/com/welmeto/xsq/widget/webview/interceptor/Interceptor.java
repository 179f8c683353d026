/*
 * Contract for rewriting a URL: it takes one URL and returns the URL to use instead.
 */
package com.welmeto.xsq.widget.webview.interceptor;

/**
 * <p>
 * webview拦截器
 */
public interface Interceptor {

    String intercept(String url);

}
