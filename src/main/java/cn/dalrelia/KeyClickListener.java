/*
 * Dispatches key taps by the button's tag string. Control tags (done, backspace, shift, layout
 * changes, cursor moves) act on the shared KeyboardController, and any other tag is inserted as
 * text. For inserted text it checks the length limit and isInputAllowed, and records a cipher
 * entry when encryption is on. It then writes the plain character or an asterisk to the field,
 * optionally reorders the keys and drops one-shot uppercase.
 */
package cn.dalrelia;

import android.view.View;

final class KeyClickListener implements View.OnClickListener {
  
  KeyboardController keyboard;
  
  KeyClickListener(KeyboardController listener) {
    keyboard = listener;
  }
  
  @Override
  public final void onClick(View v) {
    String tag = (String) v.getTag();// 获得按键的tag值
    if (tag.equals("")) {
      return; // 无法识别的按键
    }
    if (tag.equals("done")) {
      keyboard.hideKeyboard();
    } else if (tag.equals("backspace")) {
      // Cipher removal runs before the visible delete, mirroring appendCipher on insert.
      if ((Boolean) keyboard.getConfig(ConfigKey.IS_ENCRYPT)) { // 加密，则删除最后一个密文
        KeyboardController.deleteLastCipher(keyboard);
      }
      keyboard.textEditor.deleteBeforeCursor();
    } else if (tag.equals("shift")) {
      // Without lock support, shift refreshes the layout before flipping uppercase. With it, the
      // labels are flipped first, and a press while locked refreshes and flips back, so
      // shiftLocked alternates on every press.
      if (!keyboard.shiftAllowsLock) {
        KeyboardController.refreshKeyboard(keyboard);
        keyboard.uppercase = !keyboard.uppercase;
      } else {
        keyboard.uppercase = !keyboard.uppercase;// Change shift
        KeyboardController.refreshKeyLabels(keyboard);
  
        if (keyboard.shiftLocked) {
          KeyboardController.refreshKeyboard(keyboard);
          keyboard.uppercase = !keyboard.uppercase;
        }
  
        keyboard.shiftLocked = !keyboard.shiftLocked;
      }
    } else if (tag.equals("changeletter") || tag.equals("changenumber") || tag.equals("changespecial")) {
      KeyboardController.handleChangeKey(keyboard, tag);
    } else if (tag.equals("left")) {
      keyboard.textEditor.moveCursorLeft();
    } else if (tag.equals("right")) {
      keyboard.textEditor.moveCursorRight();
    } else {
      // 是否超过限制长度
      if (keyboard.textEditor.getText().length() < (int) keyboard.getConfig(ConfigKey.MAX_LENGTH)) {
        if (!KeyboardController.isInputAllowed(keyboard, tag)) { // 判断是否允许输入
          return; // 如果输入不合法，则不进行处理
        }
        if ((boolean) keyboard.getConfig(ConfigKey.IS_ENCRYPT)) {
          KeyboardController.appendCipher(keyboard, tag);
          // To show the password briefly, the plain character is inserted and a new
          // MaskDelayThread masks the field later. Any earlier delay is stopped first.
          if ((boolean) keyboard.getConfig(ConfigKey.IS_PASSWORD_NEED_SHOW)) {
            keyboard.stopMaskDelay(); // 闪烁明文
            keyboard.textEditor.insertText(tag);
            keyboard.maskDelayThread = new MaskDelayThread(this);
            keyboard.maskDelayThread.start();
          } else {
            keyboard.textEditor.insertText("*");
          }
        } else {
          keyboard.textEditor.insertText(tag);
        }
        if (((Integer) keyboard.getConfig(ConfigKey.IS_REORDER) & KeyboardController.REORDER_FLAG) != 0) {
          keyboard.reorderKeys();
        }
        if (keyboard.uppercase) {// Shift to lower
          keyboard.uppercase = false;
          KeyboardController.refreshKeyboard(keyboard);
        }
      }
    }
  }
}
