/*
 * Runs on the handler's thread and replaces every field character with an asterisk via maskText.
 */
package cn.dalrelia;

final class MaskRunnable implements Runnable {
  
  private MaskDelayThread thread;
  
  MaskRunnable(MaskDelayThread i) {
    thread = i;
  }
  
  @Override
  public final void run() {
    thread.keyListener.keyboard.textEditor.maskText();
  }
}
