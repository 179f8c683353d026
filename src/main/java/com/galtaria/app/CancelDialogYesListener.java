/*
 * Positive-button listener for the cancel prompt built in JsBridge.cancel; it reaches the activity
 * through the bridge and finishes with the cancel message and code 0.
 */
package com.galtaria.app;

import android.content.DialogInterface;

/**
 * 取消确认对话框点击"是"对应的操作
 */
final class CancelDialogYesListener implements DialogInterface.OnClickListener {

  /** 外部类引用 */
  final JsBridge bridge;

  CancelDialogYesListener(JsBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    bridge.activity.finishWithResult("取消支付", 0);
  }
}
