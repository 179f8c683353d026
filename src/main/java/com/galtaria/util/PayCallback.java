package com.galtaria.util;

/**
 * 支付页面动作回调
 */
public interface PayCallback {

  /** 提交结果数据 */
  void onSubmit();

  /** 重试支付 */
  void onRetry();

  /** 取消支付 */
  void onCancel();
}
