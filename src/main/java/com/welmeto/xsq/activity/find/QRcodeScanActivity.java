package com.welmeto.xsq.activity.find;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;

import mining.app.zxing.view.ScanView;

/**
 * 扫一扫：扫到网址时用 WebJSActivity 打开，其他内容提示出来。
 */
public class QRcodeScanActivity extends ActionBarActivity implements ScanView.OnScanListener {

    private ScanView scanView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, QRcodeScanActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        mActionBar.setActionBarTitle("扫一扫");
        mActionBar.addBackActionButton();
        scanView = (ScanView) findViewById(R.id.aqs_scan);
        scanView.setOnScanListener(this);
    }

    @Override
    protected String[] getPermissions() {
        // The camera is the only permission this screen declares.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanView.onResume();
    }

    @Override
    protected void onPause() {
        // The scanner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        scanView.onPause();
        super.onPause();
    }

    @Override
    public void handlerScheme(String packageName, String module, int resourceId, String resourceType) {
        if (!TextUtils.isEmpty(resourceType) && (resourceType.startsWith("http://") || resourceType.startsWith("https://"))) {
            WebJSActivity.startActivity(this, new WebParameter(resourceType));
            finish();
        } else {
            // Empty text gets a fixed "unrecognised code" message; otherwise the scanned text
            // itself is shown.
            ToastUtils.toast(TextUtils.isEmpty(resourceType) ? "无法识别的二维码" : resourceType);
            // Restarting lets the user scan again without leaving the screen.
            scanView.restart();
        }
    }
}
