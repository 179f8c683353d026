/*
 * Long-click listener that returns true, so every long press is consumed and no default long-press
 * handling runs.
 */
package com.galtaria.app;

import android.view.View;

/**
 * 禁用长按事件
 */
final class LongClickConsumer implements View.OnLongClickListener {

  /** 外部类引用 */
  final H5PayActivity activity;

  LongClickConsumer(H5PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onLongClick(View v) {
    return true;
  }
}
