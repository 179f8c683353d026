/*
 * Sends result data and transaction records as a URL-encoded form POST to the given URL, with an
 * optional cookie, and logs the status code. It does network I/O, so it must run off the main
 * thread.
 */
package com.galtaria.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 上传结果数据和交易记录
 */
final class UploadRunnable implements Runnable {

  /** 参数 */
  final String data;
  final Context context;
  final String records;
  final String url;
  final String cookie;

  UploadRunnable(String data, Context context, String records, String url, String cookie) {
    this.data = data;
    this.context = context;
    this.records = records;
    this.url = url;
    this.cookie = cookie;
  }

  @Override
  public final void run() {
    // 没有上传地址时不上传
    if (TextUtils.isEmpty(url)) {
      // An empty or null URL means nothing is sent.
      return;
    }
    HttpURLConnection conn = null;
    try {
      // Null fields are sent as empty values. For example, data "a b" with null records gives
      // "data=a+b&records=".
      String body = "data=" + URLEncoder.encode(data == null ? "" : data, "UTF-8")
          + "&records=" + URLEncoder.encode(records == null ? "" : records, "UTF-8");
      conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      // Connecting and reading each give up after 15 s.
      conn.setConnectTimeout(15000);
      conn.setReadTimeout(15000);
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      if (!TextUtils.isEmpty(cookie)) {
        conn.setRequestProperty("Cookie", cookie);
      }
      OutputStream out = conn.getOutputStream();
      out.write(body.getBytes("UTF-8"));
      out.close();
      // Reading the response code waits for the server's reply. The code is only logged, never
      // checked.
      Log.i("galtaria", "upload result: " + conn.getResponseCode());
    } catch (Exception e) {
      // Any failure, timeouts included, is printed and dropped; there is no retry.
      e.printStackTrace();
    } finally {
      // The connection is released whether the send succeeded or not.
      if (conn != null) {
        conn.disconnect();
      }
    }
  }
}
