/*
 * Builds a page with a progress bar above a WebView, exposes two JavaScript bridges, and loads the
 * cashier page by POSTing the order info. Local records are read before loading. uploadRecords
 * sends them with the upload fields and cookie through ResultUploader. Cancelling goes through
 * finishWithResult, which sets ignorePageFinished so later page-finished events are skipped. Back
 * first walks web history, then needs a second press to cancel.
 */
package com.galtaria.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galtaria.db.RecordDatabase;
import com.galtaria.util.RetryHandler;
import com.galtaria.web.WebViewRef;

import java.util.Timer;

/**
 * 翼支付H5收银台页面。手机上没有翼支付客户端时由PaymentTask启动, 订单参数在"arg_order_info"中。
 * 结束时以setResult(结果码, "result")返回: 0为取消, 结果码由页面给出。
 */
public class H5PayActivity extends Activity {

  /** 请求打开应用设置页面的代码 */
  private static final int REQ_SETTINGS_CODE = 1001;

  /**
   * 收银台地址。翼支付H5收银台是外部服务, 本工程中没有它的地址; 为空时页面无法加载,
   * 只能重试或取消支付。
   */
  static String cashierUrl = null;

  /** 再按一次返回键即退出支付 */
  static boolean exitPending = false;

  /** 支付页面 */
  WebView webView;

  /** 页面加载进度 */
  ProgressBar progressBar;

  /** 为true时不再处理页面加载完成事件 */
  boolean ignorePageFinished = false;

  /** 页面会话cookie */
  String cookie;

  /** 本地保存的交易记录 */
  String recordData;

  /** 结果上传地址和数据, 由翼支付服务给出; 没有时不上传 */
  String uploadUrl;
  String uploadData;

  /** 重试处理 */
  RetryHandler retryHandler;

  /** 订单参数 */
  private String orderInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing extra gives null, and loadPayPage then shows the retry dialog.
    orderInfo = getIntent().getStringExtra("arg_order_info");

    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    // Horizontal style with a maximum of 100, matching the 0–100 progress WebChromeClient reports.
    progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    progressBar.setMax(100);
    root.addView(progressBar, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    webView = new WebView(this);
    // Height 0 with weight 1 makes the WebView fill the space below the progress bar.
    root.addView(webView, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    setContentView(root);

    webView.getSettings().setJavaScriptEnabled(true);
    webView.setOnLongClickListener(new LongClickConsumer(this));
    webView.setWebViewClient(new PageLoadClient(this));
    webView.setWebChromeClient(new ProgressChromeClient(this, new WebViewRef(webView)));
    webView.addJavascriptInterface(new JsBridge(this), "JsBridge");
    DalreLiaBridge bridge = DalreLiaBridge.getInstance(this);
    // The shared bridge instance is pointed at this page's WebView before it is exposed to
    // JavaScript.
    bridge.setWebView(webView);
    webView.addJavascriptInterface(bridge, "DalreLiaBridge");

    retryHandler = new RetryHandler(new PayCallbackImpl(this));
    // Records are read before the page starts loading, so recordData is set for anything the page
    // triggers.
    queryRecords();
    loadPayPage();
  }

  /**
   * 加载收银台页面, 无法加载时提示重试
   */
  private void loadPayPage() {
    // A missing cashier URL or missing order info shows a non-cancelable dialog. Retry runs this
    // same check again, Settings leaves for the app settings, and Cancel ends with code 0.
    if (TextUtils.isEmpty(cashierUrl) || TextUtils.isEmpty(orderInfo)) {
      new AlertDialog.Builder(this).setTitle("提示").setMessage("支付页面加载失败，请检查网络或应用设置后重试")
          .setPositiveButton("重试", new RetryClickListener(this))
          .setNeutralButton("设置", new SettingsClickListener(this))
          .setNegativeButton("取消", new CancelClickListener(this)).setCancelable(false).show();
      return;
    }
    // The POST body is the order string's bytes in the platform default charset.
    webView.postUrl(cashierUrl, orderInfo.getBytes());
  }

  /**
   * 上传交易记录
   */
  void uploadRecords() {
    ResultUploader.upload(uploadUrl, uploadData, recordData, cookie, this);
  }

  /**
   * 读取本地保存的交易记录
   */
  void queryRecords() {
    recordData = RecordDatabase.getInstance(this).queryRecords();
  }

  /**
   * 重新支付
   */
  void retryPay() {
    // Resumes handling page-finished events before reloading.
    ignorePageFinished = false;
    loadPayPage();
  }

  /**
   * 取消支付
   */
  void cancelPay() {
    // Code 0 is Activity.RESULT_CANCELED.
    finishWithResult("取消支付", 0);
  }

  /**
   * 返回支付结果并关闭页面
   *
   * @param result 结果描述
   * @param resultCode 结果码, 0为取消
   */
  void finishWithResult(String result, int resultCode) {
    // Set before finishing so page events that arrive while closing are ignored.
    ignorePageFinished = true;
    Intent data = new Intent();
    data.putExtra("result", result);
    setResult(resultCode, data);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 从应用设置页面返回后重试
    if (requestCode == REQ_SETTINGS_CODE) {
      retryHandler.retry();
    }
  }

  @Override
  public void onBackPressed() {
    // Web history is walked back first; the exit prompt starts only when there is none left.
    if (webView.canGoBack()) {
      webView.goBack();
      return;
    }
    // exitPending is static, so it is shared by all instances of this page.
    if (exitPending) {
      cancelPay();
      return;
    }
    exitPending = true;
    Toast.makeText(this, "再按一次退出支付", Toast.LENGTH_SHORT).show();
    // The task runs on a new Timer thread 2000 ms later.
    new Timer().schedule(new FlagResetTask(this), 2000);
  }

  @Override
  protected void onDestroy() {
    // The flag is set before destroying the WebView so its last callbacks are skipped.
    ignorePageFinished = true;
    webView.destroy();
    super.onDestroy();
  }
}
