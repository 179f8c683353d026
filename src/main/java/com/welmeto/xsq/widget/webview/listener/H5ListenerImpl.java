/*
 * Gives each of its seven callbacks an empty body, so an instance can stand where an IH5Lintenter
 * is required and a subclass overrides only the callbacks it needs.
 */
package com.welmeto.xsq.widget.webview.listener;

public class H5ListenerImpl implements IH5Lintenter {

    @Override
    public void onGoLogin() {

    }

    @Override
    public void onGoBack() {

    }

    @Override
    public void onHadGoBack() {

    }

    @Override
    public void onShowNavBar(boolean isShow) {

    }

    @Override
    public void onStatusBarColor(String color, boolean isDark) {

    }

    @Override
    public void onGoShare(String iconUrl, String title, String price, String resultUrl) {

    }

    @Override
    public void onMapPointArea(String Islocation, String id) {

    }
}
