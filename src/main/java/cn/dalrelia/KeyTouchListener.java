package cn.dalrelia;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Gives single-character keys a press preview. On touch down the button's label is blanked; on
 * release, or on a move that leaves the button's bounds, the preview shows the tag and the label
 * is restored from it. Numpad layouts, the space key and multi-character function tags are
 * skipped. It always returns false, so the click and long-click listeners still get the event.
 */
final class KeyTouchListener implements View.OnTouchListener {
  
  private KeyboardController keyboard;
  
  KeyTouchListener(KeyboardController listener) {
    keyboard = listener;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    Log.i("dalrelia", "onTouch");
    String tag = (String) v.getTag();
  
    switch (event.getAction()) {
      
      case MotionEvent.ACTION_DOWN:
        int x, y, w, h;
    
        int[] coor = new int[2];
        v.getLocationOnScreen(coor);
        x = coor[0];
        y = coor[1];
        w = v.getWidth();
        h = v.getHeight();
    
        if (!(Boolean) keyboard.getConfig(ConfigKey.IS_NUMPAD) && tag.length() == 1 && (tag.compareTo(" ") != 0)) {
          ((Button) v).setText("");
        }
    
        break;
      case MotionEvent.ACTION_UP:
        // 随机数键盘、功能按键不预览
        if (!(Boolean) keyboard.getConfig(ConfigKey.IS_NUMPAD) && tag.length() == 1 && (tag.compareTo(" ") != 0)) {
          keyboard.keyPreview.showPreview(tag);
          ((Button) v).setText((String) v.getTag());
        }
        break;
      case MotionEvent.ACTION_MOVE:
        int rawx = (int) event.getRawX();
        int rawy = (int) event.getRawY();
        Rect fingerRect = new Rect();
        v.getGlobalVisibleRect(fingerRect);
        int left = 0, top = 0;
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        left = loc[0];
        top = loc[1];
    
        // The bounds test uses the on-screen top-left plus the visible rect's width and height.
        // For example, a key at left 100 with width 80 covers rawX 100 to 180, so rawX 181 counts
        // as leaving.
        if (!(rawx >= left && rawx <= left + fingerRect.right - fingerRect.left &&
          rawy >= top && rawy <= fingerRect.bottom + top - fingerRect.top) && !(Boolean) keyboard.getConfig(ConfigKey.IS_NUMPAD) && tag.length() == 1 && (tag.compareTo(
          " ") != 0)) {
      
          // 如果手指移除按钮，则隐藏按键
          keyboard.keyPreview.showPreview(tag);
          ((Button) v).setText((String) v.getTag());
        }
        break;
    }
    return false;
  }
}
