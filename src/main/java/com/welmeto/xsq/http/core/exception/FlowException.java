/*
 * Carries a server status code, the raw server text, a user-facing message and optional extra
 * data. The string-only constructor just sets the message, keeping code "-1" and rawMessage null;
 * the other constructors chain into the five-argument one. That constructor reports the error to
 * analytics and logs, maps 10010 and 10086 to fixed text, may toast, and with isHandlerCode acts
 * on 1001 (clears the token, opens login), 1000 (exits after one second) or 1111/1002 (toast).
 */
package com.welmeto.xsq.http.core.exception;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.welmeto.framework.crash.EnumType;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.activity.account.LoginActivity;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.event.log.LogTools;
import com.umeng.analytics.MobclickAgent;

/**
 * 服务器的异常。
 */
public class FlowException extends Exception {

    private String code = "-1";           // 状态码
    private String message;               // 友好的响应码信息
    private String rawMessage;            // 服务器返回错误信息

    private Object data;//额外数据返给业务层处理

    public FlowException(String message) {
        this.message = message;
    }

    public FlowException(String code, String message, boolean isShowPrompt) {
        this(code, message, isShowPrompt, false,null);
    }

    /**
     * Chains with isShowPrompt false, isHandlerCode false and data null, so it reports and logs
     * but shows nothing.
     */
    public FlowException(String code, String rowMessage) {
        this(code, rowMessage, false);
    }

    /**
     * @param code         错误码
     * @param rowMessage   错误提示
     * @param isShowPrompt 是否显示提示吐司
     */
    public FlowException(String code, String rowMessage, boolean isShowPrompt, boolean isHandlerCode, Object data) {
        this.code = code;
        this.rawMessage = rowMessage;
        this.data=data;
        // Reporting runs at construction, so an instance that is never thrown is still recorded.
        MobclickAgent.reportError(XsqApplicationLike.instance().getApplication(), rowMessage);

        LogTools.onEvent(EnumType.NETERR, "code:"+code + " massage:" + rowMessage);
        IyouLog.e("ad_api", rowMessage);
        if (TextUtils.equals("10010", code)) {
            message = "网络不给力o\u053e\u2038\u053e,";
        } else if (TextUtils.equals("10086", code)) {
            message = "数据异常o\u053e\u2038\u053e,";
        } else {
            message = rowMessage;
        }
        // Toasts the mapped message, so for code 10010 the user sees the fixed text rather than
        // the raw server text.
        if (isShowPrompt) {
            ToastUtils.toast(message);
        }

        //根据code不同做出操作
        if (isHandlerCode) {
            // These branches toast rowMessage regardless of isShowPrompt, so with both flags true
            // the user can get two toasts.
            if("1001".equals(code)){//登录失效
                ToastUtils.toast(rowMessage);
                ApiToken.getInstance().delete();
                Intent intent = new Intent();
                intent.setClass(XsqApplicationLike
                        .instance().getApplication(), LoginActivity.class);
                // 从Application启动Activity需要新任务
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                XsqApplicationLike.instance().getApplication().startActivity(intent);
            }else if("1000".equals(code)){//终止执行程序
                ToastUtils.toast(rowMessage);
                // new Handler() binds to the calling thread's Looper, so this branch needs a
                // thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 1000);
            }else if("1111".equals(code)||"1002".equals(code)){ //后台解析 状态码不对 业务层解析
                ToastUtils.toast(rowMessage);
            }
        }
    }

    /**
     * 判断是否是网路异常
     * 是否有网络
     */
    public boolean isNetWorkErr() {
        return TextUtils.equals("10010", code) || TextUtils.equals("10086", code);
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // Returns the mapped message; the superclass detail is never set because no super(message)
        // call is made.
        return message;
    }

    public Object getData() {
        return data;
    }
}
