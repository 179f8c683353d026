/*
 * JavaScript interface for the H5 payment page, through which the page saves transaction records,
 * asks to exit or cancel, returns a payment result or navigates back. The exit and cancel paths
 * show a non-cancelable confirmation dialog whose listeners finish the activity, while callResult
 * and cancel_error finish it at once. Every finishing path ends in H5PayActivity.finishWithResult
 * with a message and code.
 */
package com.galtaria.app;

import android.app.AlertDialog;
import android.webkit.JavascriptInterface;

import com.galtaria.db.RecordDatabase;
import com.galtaria.util.ResultParser;
import com.galtaria.model.PayResult;
import com.galtaria.model.TransactionRecord;

import java.util.List;

/**
 * JS调用接口桥
 */
final class JsBridge {

  /** 外部类引用 */
  final H5PayActivity activity;

  JsBridge(H5PayActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public final void saveAccount(final String result) {
    List<TransactionRecord> records = ResultParser.parseRecords(result);
    // A null or empty parse result returns here, so nothing is stored or uploaded.
    if (records == null || records.size() <= 0) {
      return;
    }

    // 将所有记录添加到数据库
    for (TransactionRecord record : records) {
      RecordDatabase.getInstance(activity).save(record);

      // uploadRecords runs inside the loop, once per saved record, so three parsed records lead to
      // three upload calls.
      activity.uploadRecords();
    }
  }

  @JavascriptInterface
  public final void callback(final String result) {
    // 确认退出后返回支付结果
    new AlertDialog.Builder(activity).setTitle("提示").setMessage("是否退出付款?")
        .setPositiveButton("是", new ExitDialogYesListener(this, result))
        .setNegativeButton("否", new ExitDialogNoListener(this)).setCancelable(false).show();
  }

  @JavascriptInterface
  public final void callResult(final String result) {
    // 直接返回支付结果
    PayResult pr = ResultParser.parsePayResult(result);
    activity.finishWithResult(pr.getResult(), pr.getResultCode());
  }

  @JavascriptInterface
  public final void cancel() {
    // 取消退出的接口
    new AlertDialog.Builder(activity).setTitle("提示").setMessage("是否退出付款?")
        .setPositiveButton("是", new CancelDialogYesListener(this))
        .setNegativeButton("否", new CancelDialogNoListener(this)).setCancelable(false).show();
  }

  @JavascriptInterface
  public final void cancel_error() {
    // 取消支付
    activity.finishWithResult("取消支付", 0);
  }

  @JavascriptInterface
  public final void goback() {
    // 回退到之前的页面
    if (activity.webView.canGoBack()) {
      activity.webView.goBack();
    }
  }
}
