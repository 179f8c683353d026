/*
 * Starts a new thread on every call to run UploadRunnable with the given arguments; upload returns
 * at once and reports nothing back to the caller.
 */
package com.galtaria.app;

import android.content.Context;

/**
 * 结果上传
 */
public final class ResultUploader {

  /**
   * 在新线程中上传结果
   * 
   * @param url 上传URL
   * @param data 上传数据
   * @param records 交易记录
   * @param cookie 会话cookie
   * @param context 上下文
   */
  public static void upload(final String url, final String data, final String records,
      final String cookie, final Context context) {
    Thread t = new Thread(new UploadRunnable(data, context, records, url, cookie));
    t.start();
  }
}
