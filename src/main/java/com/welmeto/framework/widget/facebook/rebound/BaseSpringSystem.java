/*
 * Subclass of the rebound library's BaseSpringSystem whose constructor accepts only this package's
 * SpringLooper, so the system is built with that looper type.
 */
package com.welmeto.framework.widget.facebook.rebound;

/**
 * 弹簧系统；即 rebound 库的 BaseSpringSystem，由给定的 SpringLooper 驱动
 */
public class BaseSpringSystem extends com.facebook.rebound.BaseSpringSystem {

  public BaseSpringSystem(SpringLooper springLooper) {
    super(springLooper);
  }
}
