/*
 * A long press sets longPressing and starts a RepeatDeleteThread, which keeps deleting until
 * ReleaseTouchListener clears the flag on release.
 */
package cn.dalrelia;

import android.view.View;

final class LongClickListener implements View.OnLongClickListener {
  
  KeyboardController keyboard;
  
  LongClickListener(KeyboardController listener) {
    keyboard = listener;
  }
  
  @Override
  public final boolean onLongClick(View v) {
    // 连续删除部分
    keyboard.longPressing = true;
    new RepeatDeleteThread(this).start();
    return false;
  }
}
