/*
 * Callbacks a list screen implements to show or hide its loading and error views.
 */
package com.welmeto.publicRes.commadapter;

/**
 * Loading and error states of a list screen.
 */
public interface ListLoadingListener {

    void showLoading();

    void hideLoading();

    void showErrorView();
}
