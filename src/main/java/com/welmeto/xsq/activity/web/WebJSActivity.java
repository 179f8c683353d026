/*
 * Plain BaseWeb screen: it only supplies the activity_webview layout and adds nothing in
 * onCreateView, so all page handling comes from BaseWeb.
 */
package com.welmeto.xsq.activity.web;

import android.content.Context;
import android.os.Bundle;

import com.dalralor.androidxsq001.R;

/**
 * 通用网页：按 WebParameter 打开地址，xsq:// 标签和登录、分享都由 BaseWeb 处理。
 */
public class WebJSActivity extends BaseWeb {

    public static void startActivity(Context context, WebParameter webParameter) {
        startActivity(context, WebJSActivity.class, webParameter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreateView(Bundle bundle) {
    }
}
