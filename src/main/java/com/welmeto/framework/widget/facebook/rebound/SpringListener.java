/*
 * Callbacks a Spring reports to: each update, coming to rest, activation and a change of end
 * state.
 */
package com.welmeto.framework.widget.facebook.rebound;

/**
 * 弹簧监听器
 */
public interface SpringListener {

  void onSpringUpdate(Spring spring);

  void onSpringAtRest(Spring spring);

  void onSpringActivate(Spring spring);

  void onSpringEndStateChange(Spring spring);
}
