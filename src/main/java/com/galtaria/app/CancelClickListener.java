/*
 * Dialog listener that ends the payment activity with the cancel message and result code 0,
 * whatever button index was pressed.
 */
package com.galtaria.app;

import android.content.DialogInterface;

/**
 * 取消支付点击监听器
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

  /** 外部类引用 */
  final H5PayActivity activity;

  CancelClickListener(H5PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.finishWithResult("取消支付", 0);
  }
}
