package cn.dalrelia;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears longPressing when the finger lifts, which ends the RepeatDeleteThread loop after its
 * current sleep. Returns false so click handling continues.
 */
final class ReleaseTouchListener implements View.OnTouchListener {
  
  private KeyboardController keyboard;
  
  ReleaseTouchListener(KeyboardController listener) {
    keyboard = listener;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        keyboard.longPressing = false;
        break;
    }
    return false;
  }
}
