/*
 * Passes PayCallback events to the activity: submit starts a background upload of the activity's
 * current uploadUrl, uploadData, recordData and cookie, while retry and cancel call the activity's
 * own methods.
 */
package com.galtaria.app;

import com.galtaria.util.PayCallback;

/**
 * 支付页面动作回调实现
 */
final class PayCallbackImpl implements PayCallback {

  /** 外部类引用 */
  final H5PayActivity activity;

  PayCallbackImpl(H5PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSubmit() {
    // 上送结果数据
    ResultUploader.upload(activity.uploadUrl, activity.uploadData, activity.recordData,
        activity.cookie, activity);
  }

  @Override
  public final void onRetry() {
    activity.retryPay();
  }

  @Override
  public final void onCancel() {
    activity.cancelPay();
  }
}
