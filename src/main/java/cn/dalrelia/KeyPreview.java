/*
 * Shows a key's text in a preview label and blanks it 300 ms later, using the given Handler for
 * the delayed clear.
 */
package cn.dalrelia;

import android.os.Handler;
import android.widget.TextView;

/**
 * 按键预览: 在键盘顶部短暂显示刚按下的字母键
 */
final class KeyPreview {

  /** 预览显示时长(毫秒) */
  private static final long PREVIEW_TIME = 300;

  private final TextView textView;
  private final Handler handler;
  private final Runnable clearTask = new Runnable() {
    @Override
    public void run() {
      textView.setText("");
    }
  };

  KeyPreview(TextView textView, Handler handler) {
    this.textView = textView;
    this.handler = handler;
  }

  final void showPreview(String text) {
    // Cancelling the pending clear first means rapid presses keep the label up until 300 ms after
    // the last press, not the first.
    handler.removeCallbacks(clearTask);
    textView.setText(text);
    handler.postDelayed(clearTask, PREVIEW_TIME);
  }
}
