/*
 * Starts a payment from a caller Activity, first trying an external cashier app through an
 * implicit intent and falling back to the in-app H5PayActivity if that launch throws. Both routes
 * use request code 1000, so the caller's onActivityResult sees the same code whichever route ran.
 */
package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 支付调用类
 */
public class PaymentTask {

  /**
   * 请求收银台代码
   */
  private static final int REQ_PAY_CODE = 1000;

  /**
   * 支付是在activity里相互跳转的, 因此这里拿到调用者的activity
   */
  private Activity mActivity;

  /**
   * 构造函数
   * 
   * @param activity 支付调用者
   */
  public PaymentTask(Activity activity) {
    mActivity = activity;
  }

  /**
   * 开始支付
   * 
   * @param orginInfo 支付参数
   */
  public void pay(String orginInfo) {
    // 加上SDK版本和平台信息
    String paramsInfo =
        String.format("%s&sdkVersion=%s&platform=%s", orginInfo, "4.0", "android_4.0");

    // For example, orginInfo "a=1" becomes "a=1&sdkVersion=4.0&platform=android_4.0";
    // startActivityForResult throws ActivityNotFoundException when no app handles the cashier
    // action, which lands in the catch below and switches to the H5 page.
    try {
      // 尝试通过客户端启动支付
      launchClientPay(paramsInfo);
    } catch (Exception e) {
      // 客户端无法启动则转到H5支付
      launchH5Pay(paramsInfo);
    }
  }

  /**
   * 通过内嵌的WebView调用H5端支付
   * 
   * @param orderParam 支付参数
   */
  private void launchH5Pay(String orderParam) {
    Intent intent = new Intent(mActivity, H5PayActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("arg_order_info", orderParam);
    mActivity.startActivityForResult(intent, REQ_PAY_CODE);
  }

  /**
   * 通过手机上的客户端调用支付
   * 
   * @param payParamInfo 支付参数
   */
  private void launchClientPay(String payParamInfo) {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    // The external cashier receives the same parameter string under the ORDERPARAMS key.
    bundle.putString("ORDERPARAMS", payParamInfo);
    intent.putExtras(bundle);
    intent.setAction("com.chinatelecom.bestpayclient.Cashier");
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mActivity.startActivityForResult(intent, REQ_PAY_CODE);
  }
}
