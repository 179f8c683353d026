/*
 * A main-looper Handler carrying its edit field, so tasks posted to it run on the UI thread.
 */
package cn.dalrelia;

import android.os.Handler;
import android.os.Looper;

/**
 * 键盘的主线程Handler, 持有所服务的输入框
 */
final class InputHandler extends Handler {

  /** 输入框 */
  final DalreLiaEdit view;

  InputHandler(DalreLiaEdit view) {
    super(Looper.getMainLooper());
    this.view = view;
  }
}
