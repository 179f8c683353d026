package com.welmeto.xsq.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalralor.androidxsq001.R;

/**
 * 通用网页：按 WebParameter 打开地址，xsq:// 标签和登录、分享都由 BaseWeb 处理。
 */
public class WebJSActivity extends BaseWeb {

    /**
     * 调用方常传 View 的 Context，不是 Activity 时加 NEW_TASK。
     */
    public static void startActivity(Context context, WebParameter webParameter) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(WEB_PARAMETER_INTENT_KEY, webParameter);
        Intent intent = new Intent(context, WebJSActivity.class);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreateView(Bundle bundle) {
    }
}
