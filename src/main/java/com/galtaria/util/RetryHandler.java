/*
 * Forwards a retry request to the PayCallback given at construction; the handler holds no other
 * state.
 */
package com.galtaria.util;

/**
 * 支付页面重试处理: 把重试动作交给支付页面回调
 */
public final class RetryHandler {

  /** 支付页面回调 */
  private final PayCallback callback;

  public RetryHandler(PayCallback callback) {
    this.callback = callback;
  }

  /**
   * 重试支付
   */
  public final void retry() {
    callback.onRetry();
  }
}
