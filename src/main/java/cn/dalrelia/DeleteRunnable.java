/*
 * One repeated-backspace step, posted to the keyboard handler by the delete thread: with
 * encryption on it calls deleteLastCipher first, then plays a key click and deletes before the
 * cursor.
 */
package cn.dalrelia;

import android.content.Context;
import android.media.AudioManager;

final class DeleteRunnable implements Runnable {
  
  private RepeatDeleteThread thread;
  
  DeleteRunnable(RepeatDeleteThread t) {
    thread = t;
  }
  
  @Override
  public final void run() {
    // 如果是加密的话，我们删除的时候需要删除最后一位密文，不传递明文
    if ((Boolean) thread.listener.keyboard.getConfig(ConfigKey.IS_ENCRYPT)) {
      KeyboardController.deleteLastCipher(thread.listener.keyboard);
    }
    AudioManager am = (AudioManager) thread.listener.keyboard.context.getSystemService(Context.AUDIO_SERVICE);
    am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.5f);
    thread.listener.keyboard.textEditor.deleteBeforeCursor();
  }
}
