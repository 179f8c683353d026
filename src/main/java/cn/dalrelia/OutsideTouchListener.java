package cn.dalrelia;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard when a touch lands outside its window, but only if IS_WATCH_OUTSIDE is true.
 * Returning false leaves the event for other handlers.
 */
final class OutsideTouchListener implements View.OnTouchListener {
  
  private KeyboardController keyboard;
  
  OutsideTouchListener(KeyboardController listener) {
    keyboard = listener;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_OUTSIDE:
        if ((Boolean) keyboard.getConfig(ConfigKey.IS_WATCH_OUTSIDE)) {
          keyboard.hideKeyboard();
        }
        break;
    }
    return false;
  }
}
