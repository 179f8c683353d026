/*
 * Timer task that sets the static H5PayActivity.exitPending flag back to false when the timer
 * fires.
 */
package com.galtaria.app;

import java.util.TimerTask;

/**
 * 重置标志位的定时器
 */
final class FlagResetTask extends TimerTask {

  /** 外部类引用 */
  final H5PayActivity activity;

  FlagResetTask(H5PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    H5PayActivity.exitPending = false;
  }
}
