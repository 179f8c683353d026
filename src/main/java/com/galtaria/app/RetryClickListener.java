/*
 * Dialog listener that calls retry on the activity's retryHandler, whichever button it is attached
 * to and whatever the button index.
 */
package com.galtaria.app;

import android.content.DialogInterface;

/**
 * 重试点击事件监听
 */
final class RetryClickListener implements DialogInterface.OnClickListener {

  /** 外部类引用 */
  final H5PayActivity activity;

  RetryClickListener(H5PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.retryHandler.retry();
  }
}
