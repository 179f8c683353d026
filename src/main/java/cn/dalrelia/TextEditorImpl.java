/*
 * Implements TextEditor directly on the static KeyboardController.editText field, normalising the
 * selection so the lower index always comes first. Edits rebuild the text by clearing the field
 * and appending the kept parts, then place the cursor explicitly. insertText and
 * deleteBeforeCursor finish by calling notifyTextChanged on the keyboard. maskText swaps every
 * character for an asterisk while keeping the selection.
 */
package cn.dalrelia;

import android.widget.EditText;

final class TextEditorImpl implements TextEditor {
  
  private KeyboardController keyboard;
  
  TextEditorImpl(KeyboardController keyboard) {
    this.keyboard = keyboard;
  }
  
  @Override
  public final String getText() {
    return KeyboardController.editText.getText().toString();
  }
  
  @Override
  public final void onShow() {
  }
  
  @Override
  public final void onHide() {
  }
  
  @Override
  public final void setSelection(int start, int end) {
    KeyboardController.editText.setSelection(start, end);
  }
  
  @Override
  public final void insertText(String input) {
    if (input == null) {
      return;
    }
    keyboard.lastInput = input;
    CharSequence pwd = KeyboardController.editText.getText();
    if (pwd != null) {
      if (pwd.length() > 0) {
        int intFirstTemp;
        int intLatterTemp;
        // Selection bounds come back reversed when a selection was made backwards, so the smaller
        // one becomes intFirstTemp and the larger one intLatterTemp.
        if (KeyboardController.editText.getSelectionStart() < KeyboardController.editText.getSelectionEnd()) {
          intFirstTemp = KeyboardController.editText.getSelectionStart();
        } else {
          intFirstTemp = KeyboardController.editText.getSelectionEnd();
        }
        if (KeyboardController.editText.getSelectionStart() < KeyboardController.editText.getSelectionEnd()) {
          intLatterTemp = KeyboardController.editText.getSelectionEnd();
        } else {
          intLatterTemp = KeyboardController.editText.getSelectionStart();
        }
        // The selection is replaced by the input: "abcd" with selection 1..3 and input "X" becomes
        // "aXd", and the cursor lands at intFirstTemp + 1 = 2, just after a one-character input.
        KeyboardController.editText.setText("");
        KeyboardController.editText.append(pwd.subSequence(0, intFirstTemp) + input + pwd.subSequence(intLatterTemp, pwd.length()));
        EditText editText = KeyboardController.editText;
        editText.setSelection(intFirstTemp + 1);
      } else {
        // An empty field just receives the input by append.
        KeyboardController.editText.append(input);
      }
    }
    if (pwd != null) {
      keyboard.notifyTextChanged();
    }
  }
  
  @Override
  public final void deleteBeforeCursor() {
    int intFisrtTemp;
    if (KeyboardController.editText.getSelectionStart() < KeyboardController.editText.getSelectionEnd()) {
      intFisrtTemp = KeyboardController.editText.getSelectionStart();
    } else {
      intFisrtTemp = KeyboardController.editText.getSelectionEnd();
    }
    
    int intLattertemp;
    if (KeyboardController.editText.getSelectionStart() < KeyboardController.editText.getSelectionEnd()) {
      intLattertemp = KeyboardController.editText.getSelectionEnd();
    } else {
      intLattertemp = KeyboardController.editText.getSelectionStart();
    }
    
    // There is nothing to delete when the cursor sits at 0 with no selection.
    if ((intFisrtTemp == 0) && (intFisrtTemp == intLattertemp)) {
      return;
    }
    CharSequence pwd = KeyboardController.editText.getText();
    if (pwd != null) {
      if (pwd.length() > 0) {
        KeyboardController.editText.setText("");
        // With a range selected, the whole range is removed. Otherwise the one character before
        // the cursor goes, e.g. "abcd" with the cursor at 2 becomes "acd" with the cursor at 1.
        if (intFisrtTemp != intLattertemp) {
          KeyboardController.editText.append(pwd.subSequence(0, intFisrtTemp));
          KeyboardController.editText.append(pwd.subSequence(intLattertemp, pwd.length()));
          KeyboardController.editText.setSelection(intFisrtTemp);
        } else {
          KeyboardController.editText.append(pwd.subSequence(0, intFisrtTemp - 1));
          KeyboardController.editText.append(pwd.subSequence(intLattertemp, pwd.length()));
          KeyboardController.editText.setSelection(intFisrtTemp - 1);
        }
      }
    }
    if (pwd != null) {
      keyboard.notifyTextChanged();
    }
  }
  
  @Override
  public final void moveCursorLeft() {
    // Steps left from the selection start, which collapses any selection, and stops at 0.
    int intFirst = KeyboardController.editText.getSelectionStart();
    if (intFirst > 0) {
      KeyboardController.editText.setSelection(intFirst - 1);
    }
  }
  
  @Override
  public final void moveCursorRight() {
    // Steps right from the selection end, stopping at the text length.
    int intLast = KeyboardController.editText.getSelectionEnd();
    if (intLast < KeyboardController.editText.length()) {
      KeyboardController.editText.setSelection(intLast + 1);
    }
  }
  
  @Override
  public final int getSelectionStart() {
    return KeyboardController.editText.getSelectionStart() < KeyboardController.editText.getSelectionEnd() ?
        KeyboardController.editText.getSelectionStart() : KeyboardController.editText.getSelectionEnd();
  }
  
  @Override
  public final int getSelectionEnd() {
    return KeyboardController.editText.getSelectionStart() < KeyboardController.editText.getSelectionEnd() ?
        KeyboardController.editText.getSelectionEnd() : KeyboardController.editText.getSelectionStart();
  }
  
  @Override
  public final void clearText() {
    KeyboardController.editText.setText("");
  }
  
  @Override
  public final void maskText() {
    // Length and selection are read before setText clears them, so the asterisk string keeps the
    // same length and the old selection can be restored. For example, "ab3" with the cursor at 3
    // becomes "***" with the cursor at 3.
    int intCurrentTextLength = KeyboardController.editText.length();
    int intCurrentSelectionStart = KeyboardController.editText.getSelectionStart();
    int intCurrentSelectionEnd = KeyboardController.editText.getSelectionEnd();
    KeyboardController.editText.setText("");
    for (int i = 0; i != intCurrentTextLength; i++) {
      KeyboardController.editText.append("*");
    }
    KeyboardController.editText.setSelection(intCurrentSelectionStart, intCurrentSelectionEnd);
  }
  
}
