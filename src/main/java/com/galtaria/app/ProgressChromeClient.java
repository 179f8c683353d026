/*
 * Chrome client that mirrors WebView load progress onto the activity's progress bar, hiding the
 * bar at 100 and showing it again when a new load reports less, then hands the event to
 * BaseChromeClient.
 */
package com.galtaria.app;

import android.view.View;
import android.webkit.WebView;

import com.galtaria.web.BaseChromeClient;
import com.galtaria.web.WebViewRef;

/**
 * 页面加载进度处理对象
 */
final class ProgressChromeClient extends BaseChromeClient {

  /** 外部类引用 */
  final H5PayActivity activity;

  ProgressChromeClient(H5PayActivity activity, WebViewRef subPageRef) {
    super(subPageRef);
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    if (newProgress == 100) {
      // 加载完成则隐藏进度条
      activity.progressBar.setVisibility(View.GONE);
    } else {
      if (activity.progressBar.getVisibility() == View.GONE) {
        activity.progressBar.setVisibility(View.VISIBLE); // 开始加载进度条则显示出来
      }
      // 刷新进度
      activity.progressBar.setProgress(newProgress);
    }

    // The base class, built with subPageRef, still receives every progress event after the bar is
    // updated.
    super.onProgressChanged(view, newProgress);
  }
}
