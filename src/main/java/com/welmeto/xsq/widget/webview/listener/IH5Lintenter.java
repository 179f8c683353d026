/*
 * Declares the callbacks a web view uses to make its hosting screen act: sign in, go back, show or
 * hide the bars, recolour the status bar, share and show a map point.
 */
package com.welmeto.xsq.widget.webview.listener;

/**
 * Calls from the page's xsq: links to the screen hosting the web view.
 */
public interface IH5Lintenter {
    void onGoLogin();

    void onGoBack();

    void onHadGoBack();

    void onShowNavBar(boolean isShow);

    void onStatusBarColor(String color, boolean isDark);

    void onGoShare(String title, String content, String imgUrl, String webUrl);

    void onMapPointArea(String xPoint, String yPoint);
}
