/*
 * Show callback given to each DalreLiaEdit; it posts ShowAnimationRunnable to the UI thread of the
 * latest getInstance context, which must be an Activity.
 */
package com.galtaria.app;

import android.app.Activity;

import cn.dalrelia.doAction;

/**
 * 键盘显示回调
 */
final class KeyboardShowAction implements doAction {

  /** 参数 */
  final DalreLiaBridge bridge;

  KeyboardShowAction(DalreLiaBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public final void doActionFunction() {
    Activity mainAc = (Activity) DalreLiaBridge.context;
    mainAc.runOnUiThread(new ShowAnimationRunnable(this));
  }
}
