/*
 * Waits 500 ms off the UI thread, then posts a MaskRunnable to the keyboard handler to turn the
 * shown characters into asterisks.
 */
package cn.dalrelia;

final class MaskDelayThread extends Thread {
  
  KeyClickListener keyListener;
  
  MaskDelayThread(KeyClickListener i) {
    keyListener = i;
  }
  
  @Override
  public final void run() {
    // If interrupted during the sleep, nothing is posted and the field stays unmasked.
    try {
      sleep((long) 500);
      keyListener.keyboard.handler.post(new MaskRunnable(this)); // 将明文转换为密文
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
