package com.welmeto.framework.widget.facebook.rebound;

/**
 * 驱动弹簧系统的循环器；即 rebound 库的 SpringLooper（mSpringSystem 由弹簧系统设置）
 */
public abstract class SpringLooper extends com.facebook.rebound.SpringLooper {
}
