/*
 * UI-thread runnable posted by KeyboardShowAction that slides the bridge's WebView 100 pixels up
 * over 100 ms and keeps it there, the reverse of HideAnimationRunnable.
 */
package com.galtaria.app;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 键盘显示动画
 */
final class ShowAnimationRunnable implements Runnable {

  /** 键盘显示回调 */
  final KeyboardShowAction action;

  ShowAnimationRunnable(KeyboardShowAction action) {
    this.action = action;
  }

  @Override
  public final void run() {
    // 仅对特定id的控件执行动画
    if (1362368045 == action.bridge.currentEdit.m_strid.hashCode()) {
      AnimationSet animationset = new AnimationSet(true);
      TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -100F);
      translateanimation.setDuration(100L);
      animationset.addAnimation(translateanimation);
      action.bridge.webView.startAnimation(animationset);
      animationset.setFillAfter(true);
    }
  }
}
