/*
 * Forwards touches from an overlay view to the key that findKeyAt finds at the raw screen point.
 * On down it remembers that key and the touched view's tag, then sends the key a synthetic
 * ACTION_DOWN. On up, or on a move whose tag reference differs from the remembered one, it sends a
 * synthetic ACTION_UP to the remembered key and clears the state. It always consumes the event by
 * returning true.
 */
package cn.dalrelia;

import android.graphics.Point;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class TouchForwardListener implements View.OnTouchListener {
  
  private KeyboardController keyboard;
  private View pressedView;
  private String lastTag;
  
  TouchForwardListener(KeyboardController listener) {
    this.keyboard = listener;
    this.lastTag = "";
    pressedView = null;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    Log.i("dalrelia", "nc onTouch");
    String tag = (String) v.getTag();
    int x = (int) event.getRawX(), y = (int) event.getRawY();
    Point p = new Point(x, y);
    
    View targetView = KeyboardController.findKeyAt(keyboard, p, v); // 计算得到坐标处的触屏位置
    View topView = null;
    
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        Log.i("dalrelia", "nc ACTION_DOWN");
        if (targetView != null) {
          this.lastTag = tag;
          this.pressedView = targetView;
          topView = targetView;
          // The synthetic event's x and y are the key's left and top plus 5.
          MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
              topView.getLeft() + 5, topView.getTop() + 5, 0);
          topView.dispatchTouchEvent(e);
          
        }
        break;
      case MotionEvent.ACTION_UP:
        Log.i("dalrelia", "nc ACTION_UP");
        if (pressedView != null) {
          MotionEvent e2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
              pressedView.getLeft() + 5, pressedView.getTop() + 5, 0);
          topView = pressedView;
          topView.dispatchTouchEvent(e2);
          this.lastTag = "";
          pressedView = null;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Here != compares String references, so an equal tag held in a different String object
        // still triggers the release. Once pressedView is cleared, repeats of this branch do
        // nothing.
        if (lastTag != tag) {
          if (pressedView != null) {
            MotionEvent e2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                pressedView.getLeft() + 5, pressedView.getTop() + 5, 0);
            topView = pressedView;
            topView.dispatchTouchEvent(e2);
            this.lastTag = "";
            pressedView = null;
          }
        }
        break;
    }
    
    return true;
  }
  
}
