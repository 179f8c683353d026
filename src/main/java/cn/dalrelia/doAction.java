/*
 * A no-argument callback that the keyboard runs on show or hide.
 */
package cn.dalrelia;

/**
 * 键盘显示/隐藏时执行的动作
 */
public interface doAction {
  void doActionFunction();
}
