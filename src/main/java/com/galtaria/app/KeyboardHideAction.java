/*
 * Hide callback given to each DalreLiaEdit; it posts HideAnimationRunnable, carrying its control's
 * id, to the UI thread of the Activity last passed to DalreLiaBridge.getInstance.
 */
package com.galtaria.app;

import android.app.Activity;

import cn.dalrelia.doAction;

/**
 * 键盘隐藏回调
 */
final class KeyboardHideAction implements doAction {

  /** 参数 */
  final DalreLiaBridge bridge;
  final String editId;

  KeyboardHideAction(DalreLiaBridge bridge, String editId) {
    this.bridge = bridge;
    this.editId = editId;
  }

  @Override
  public final void doActionFunction() {
    Activity mainAc = (Activity) DalreLiaBridge.context;
    mainAc.runOnUiThread(new HideAnimationRunnable(this));
  }
}
