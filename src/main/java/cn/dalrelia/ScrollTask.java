/*
 * Scrolls vertically by minus the view's scrollOffset, through scrollView when it is set and
 * otherwise through the view's parent.
 */
package cn.dalrelia;

import android.view.View;

final class ScrollTask implements Runnable {
  
  private InputHandler handler;
  
  ScrollTask(InputHandler in) {
    this.handler = in;
  }
  
  @Override
  public final void run() {
    if (handler.view.scrollView != null) {
      handler.view.scrollView.scrollBy(0, -handler.view.scrollOffset);
    } else {
      ((View) handler.view.getParent()).scrollBy(0, -handler.view.scrollOffset);
    }
  }
}
