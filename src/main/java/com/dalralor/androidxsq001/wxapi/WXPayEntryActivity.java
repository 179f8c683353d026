/*
 * Activity that the WeChat SDK opens with a payment result. It hands the intent to an IWXAPI built
 * with the app id from PayAssets, and the SDK calls back onResp. A static listener set beforehand
 * receives pay responses once, then the page closes.
 */
package com.dalralor.androidxsq001.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import www.xishiqu.com.PayAssets;

/**
 * 微信支付结果页：微信客户端支付后回到本页，结果交给 Pay 设置的监听（errCode 0 成功，-2 取消），随即关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static, so it outlives activity instances. It is cleared on use, so each setPayListener call
     * gets at most one callback.
     */
    private static WXPayListener payListener;

    private IWXAPI api;

    public interface WXPayListener {
        void onSuccess(BaseResp resp);

        void onFailure(String errStr);
    }

    public static void setPayListener(WXPayListener listener) {
        payListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PayAssets.getPlatformAppId("2"));
        // An intent the SDK cannot handle closes the page at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, then passes it to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses reach the listener, and only while one is set. Every response still
        // closes the page.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payListener != null) {
            WXPayListener listener = payListener;
            // The listener is cleared before it is called, so a second response does not reach it.
            payListener = null;
            listener.onSuccess(resp);
        }
        finish();
    }
}
