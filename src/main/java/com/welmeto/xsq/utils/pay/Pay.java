/*
 * Starts payments for one Activity and reports each outcome to a required OnPayListener.
 * WalletRecharge asks the server for a recharge order and dispatches on the order's pay type to
 * one of four channel methods. Each channel method first stores its payWayCode, so getPayWay can
 * report which channel was last attempted. Alipay results come through AliPay callbacks and WeChat
 * results through a listener set on WXPayEntryActivity. Results returned as a pay_result extra
 * reach the listener only if the host Activity forwards its onActivityResult.
 */
package com.welmeto.xsq.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalralor.androidxsq001.wxapi.WXPayEntryActivity;
import com.galtaria.app.PaymentTask;
import com.welmeto.framework.utils.AESCrypt;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumPayWays;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.xishiqu.tools.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import www.xishiqu.com.PayAssets;

@NBSInstrumented
public class Pay {

    private final Activity mCtx;
    /**
     * Starts as NONE's code. Each channel method sets it before validating, so even a rejected
     * attempt changes it.
     */
    private String payWayCode;
    private final OnPayListener mOnPayListener;

    public Pay(Activity context, OnPayListener onPayListener) {
        mCtx = context;
        payWayCode = EnumPayWays.NONE.payType;
        mOnPayListener = onPayListener;
        // A null listener is rejected here, so later code calls mOnPayListener without checking.
        if (mOnPayListener == null) {
            throw new RuntimeException("OnPayListener == null");
        }
    }

    public void WalletRecharge(String amt, final String payType) {
        Call<BaseModel<RechargeModel>> call = Request.getInstance().getApi().createRechargeOrder(payType, amt);
        // On failure the error is logged and toasted, and the listener is not called.
        Request.getInstance().request(35, call, new LoadingCallback<BaseModel<RechargeModel>>(mCtx, true) {
            @Override
            public void onSuccess(BaseModel<RechargeModel> response) {
                RechargeModel rechargeModel = response.getData();
                if (rechargeModel == null) {
                    mOnPayListener.onFailure("创建支付订单失败");
                    return;
                }
                // Dispatches on the pay type returned in the order, not the payType argument; an
                // unrecognised code reports failure.
                switch (EnumPayWays.obtainEnumPayWays(rechargeModel.getPayType())) {
                    case WECHAT:
                        weChatNetPay(rechargeModel);
                        break;
                    case ALIY:
                        aliPay(rechargeModel);
                        break;
                    case WING:
                        wingPay(rechargeModel);
                        break;
                    case YINLIAN:
                        yinLianPay(rechargeModel);
                        break;
                    default:
                        mOnPayListener.onFailure("创建支付订单失败");
                        break;
                }

            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.CREATE_RECHARGE_ORDER", t.getRawMessage());
                ToastUtils.toast(t.getMessage());
            }
        });
    }


    public void yinLianPay(RechargeModel rechargeModel) {
        payWayCode = EnumPayWays.YINLIAN.payType;
        // Debug builds pass "01" and other builds "00" as UPPayAssistEx's mode argument.
        String serverMode = AppUtils.isDebug() ? "01" : "00";
        // An empty sign fails before any payment UI starts; payWayCode is already YINLIAN by then.
        if (TextUtils.isEmpty(rechargeModel.getSign())) {
            mOnPayListener.onFailure("订单有误，请重新购买");
            return;
        }
        // Reports nothing here; the outcome comes back through onActivityResult.
        UPPayAssistEx.startPay(mCtx, null, null, rechargeModel.getSign(), serverMode);
    }

    public void aliPay(RechargeModel model) {
        payWayCode = EnumPayWays.ALIY.payType;
        // Success and failure are forwarded to the listener unchanged; the unconfirmed outcome
        // goes to unconfirmed() instead.
        AliPay alipay = new AliPay(mCtx);
        alipay.pay(model, new AliPay.AliPayListener() {

            @Override
            public void onSuccess(String msg) {
                mOnPayListener.onSuccess(msg);
            }

            @Override
            public void onUnconfirmed(String msg) {
                unconfirmed();
            }

            @Override
            public void onFailure(String errMsg) {
                mOnPayListener.onFailure(errMsg);
            }
        });
    }

    /**
     * 未确认支付
     */
    private void unconfirmed() {

    }

    public void wingPay(RechargeModel model) {
        payWayCode = EnumPayWays.WING.payType;
        // An empty sign fails at once; otherwise the sign is handed to PaymentTask and nothing is
        // reported from this method.
        if (TextUtils.isEmpty(model.getSign())) {
            mOnPayListener.onFailure("支付失败");
            return;
        }
        PaymentTask paymentTask = new PaymentTask(mCtx);
        paymentTask.pay(model.getSign());
    }

    public String getWxAppId() {
        return PayAssets.getPlatformAppId("2");
    }

    public void weChatNetPay(RechargeModel model) {
        payWayCode = EnumPayWays.WECHAT.payType;
        final String wechatId = getWxAppId();
        // The same app id is used to create and to register the API before any request is sent.
        IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(mCtx, wechatId, true);
        mWeixinAPI.registerApp(wechatId);
        String payRSA = model.getWxPrePayInfo();
        String enPayRSA = null;
        PayReq payReq = new PayReq();
        try {
            // wxPrePayInfo is decrypted with AESCrypt. A failure is printed and leaves enPayRSA
            // null, which the next check reports as a failure.
            enPayRSA = new AESCrypt().decrypt(payRSA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(enPayRSA)) {
            mOnPayListener.onFailure("支付失败,请重新支付");
            return;
        }

        // Registered before sendReq, so it is in place when the WeChat response arrives at
        // WXPayEntryActivity.
        WXPayEntryActivity.setPayListener(new WXPayEntryActivity.WXPayListener() {
            @Override
            public void onSuccess(BaseResp resp) {
                // errCode 0 reports success and -2 reports the cancel message; any other code
                // passes resp.errStr to onFailure.
                switch (resp.errCode) {
                    case 0:
                        mOnPayListener.onSuccess("支付成功");
                        break;
                    case -2:
                        mOnPayListener.onFailure("取消支付");
                        break;
                    default:
                        mOnPayListener.onFailure(resp.errStr);
                        break;
                }
            }

            @Override
            public void onFailure(String errStr) {
                mOnPayListener.onFailure(errStr);
            }
        });
        try {
            // Fields map from the server's JSON keys, and packageValue is fixed. A missing key
            // throws JSONException, which is printed and reported to the listener as a failure.
            JSONObject js = NBSJSONObjectInstrumentation.init(enPayRSA);
            payReq.appId = js.getString("appid");
            payReq.partnerId = js.getString("mch_id");
            payReq.nonceStr = js.getString("nonce_str");
            payReq.packageValue = "Sign=WXPay";
            payReq.prepayId = js.getString("prepay_id");
            payReq.timeStamp = js.getString("timestamp");
            payReq.sign = js.getString("sign");
            mWeixinAPI.sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
            mOnPayListener.onFailure("支付失败,请重新支付");
        }

    }


    /**
     * Maps the stored code back to its enum; before any channel method runs, this is the value for
     * NONE's code.
     */
    public EnumPayWays getPayWay() {
        return EnumPayWays.obtainEnumPayWays(payWayCode);
    }




    /**
     * requestCode and resultCode are ignored. The pay_result extra is compared case-insensitively
     * with "success", "fail" and "cancel", and anything else, or a null Intent, reports a failure.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(data == null){
            mOnPayListener.onFailure("支付异常");
        }else{
            String payResult = data.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                mOnPayListener.onSuccess("支付成功");
            } else if (payResult.equalsIgnoreCase("fail")) {
                mOnPayListener.onFailure("支付失败");
            } else if (payResult.equalsIgnoreCase("cancel")) {
                mOnPayListener.onFailure("你已取消了本次订单的支付");
            } else {
                mOnPayListener.onFailure("支付异常");
            }
        }

    }


    /**
     * Each payment attempt reports through these two methods, with messages meant for display to
     * the user.
     */
    public interface OnPayListener {
        void onSuccess(String msg);

        void onFailure(String errMsg);
    }
}
