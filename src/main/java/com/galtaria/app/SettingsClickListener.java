/*
 * Dialog listener that opens the system application-details settings screen for this app's package
 * and starts it for a result with request code 1001, which differs from the 1000 used by
 * PaymentTask.
 */
package com.galtaria.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开应用详情设置点击事件监听
 */
final class SettingsClickListener implements DialogInterface.OnClickListener {

  /** 外部类引用 */
  final H5PayActivity activity;

  SettingsClickListener(H5PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // For package com.example.app the URI is package:com.example.app.
    Uri packageURI = Uri.parse("package:" + activity.getPackageName());
    Intent localIntent = new Intent(
        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
    activity.startActivityForResult(localIntent, 1001);
  }
}
