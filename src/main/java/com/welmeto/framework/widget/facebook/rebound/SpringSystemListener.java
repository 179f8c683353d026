package com.welmeto.framework.widget.facebook.rebound;

public interface SpringSystemListener {

  /**
   * Hooks called on a spring system just before and just after it integrates its springs.
   */
  void onBeforeIntegrate(BaseSpringSystem springSystem);

  void onAfterIntegrate(BaseSpringSystem springSystem);
}
