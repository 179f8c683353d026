/*
 * While longPressing holds, posts a DeleteRunnable to the keyboard handler every 100 ms, so
 * deletes run on the handler's thread.
 */
package cn.dalrelia;

final class RepeatDeleteThread extends Thread {
  
  LongClickListener listener;
  
  RepeatDeleteThread(LongClickListener l) {
    listener = l;
  }
  
  @Override
  public final void run() {
    try {
      while (listener.keyboard.longPressing) {
        listener.keyboard.handler.post(new DeleteRunnable(this));
        sleep(100);
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
