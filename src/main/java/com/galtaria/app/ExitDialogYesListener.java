/*
 * Positive-button listener for the exit prompt; it keeps the JSON result string passed to
 * JsBridge.callback and, once the user confirms, parses it and finishes the activity with that
 * result text and code.
 */
package com.galtaria.app;

import android.content.DialogInterface;

import com.galtaria.util.ResultParser;
import com.galtaria.model.PayResult;

/**
 * 退出确认对话框点击"是"对应的操作
 */
final class ExitDialogYesListener implements DialogInterface.OnClickListener {

  /** 外部类引用 */
  final JsBridge bridge;

  /** 支付结果Json串 */
  final String result;

  ExitDialogYesListener(JsBridge bridge, String result) {
    this.bridge = bridge;
    this.result = result; // 支付结果
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // 这里直接返回支付的结果
    PayResult pr = ResultParser.parsePayResult(result);
    bridge.activity.finishWithResult(pr.getResult(), pr.getResultCode());
  }
}
