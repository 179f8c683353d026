/*
 * UI-thread runnable posted by KeyboardHideAction that slides the bridge's WebView from 100 pixels
 * above its resting position back down over 100 ms.
 */
package com.galtaria.app;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 键盘隐藏动画
 */
final class HideAnimationRunnable implements Runnable {

  /** 键盘隐藏回调 */
  final KeyboardHideAction action;

  HideAnimationRunnable(KeyboardHideAction action) {
    this.action = action;
  }

  @Override
  public final void run() {
    // 仅对特定id的控件执行动画
    if (1362368045 == action.editId.hashCode()) {
      AnimationSet animationset = new AnimationSet(true);
      TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, -100F, 0.0F);
      translateanimation.setDuration(100L);
      animationset.addAnimation(translateanimation);
      action.bridge.webView.startAnimation(animationset);
    }
  }
}
