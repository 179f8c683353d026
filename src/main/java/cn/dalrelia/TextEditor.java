/*
 * Text operations the keyboard performs on its field: insert, delete, cursor moves, selection,
 * clearing, masking, and show/hide hooks.
 */
package cn.dalrelia;

/**
 * 键盘对输入框文本的编辑操作
 */
interface TextEditor {
  String getText();

  void onShow();

  void onHide();

  void setSelection(int start, int end);

  void insertText(String input);

  void deleteBeforeCursor();

  void moveCursorLeft();

  void moveCursorRight();

  int getSelectionStart();

  int getSelectionEnd();

  void clearText();

  void maskText();
}
