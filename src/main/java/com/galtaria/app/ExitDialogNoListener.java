/*
 * Negative-button listener for the exit prompt built in JsBridge.callback; it does nothing, so the
 * dialog closes and the page stays open.
 */
package com.galtaria.app;

import android.content.DialogInterface;

/**
 * 退出确认对话框点击"否"对应的操作
 */
final class ExitDialogNoListener implements DialogInterface.OnClickListener {

  /** 外部类引用 */
  final JsBridge bridge;

  ExitDialogNoListener(JsBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // 点击"否"按钮取消当前对话框就可以了
  }
}
