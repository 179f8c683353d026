/*
 * Lazily created singleton Request whose only change is the token source, which it delegates to
 * ApiTokenPolling with the application object.
 */
package com.welmeto.community.service;

import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.utils.ApiTokenPolling;

/**
 * 轮询服务（CommPushMsgService）使用的请求。与 Request 相同，只是登录 token 从跨进程的 Tray 偏好读取，
 * 读不到时再用 SharedValueUtils 中的 TOKEN。
 */
public class PollingRequest extends Request {

    private static PollingRequest instance;

    public static PollingRequest getInstance() {
        if (instance == null) {
            instance = new PollingRequest();
        }
        return instance;
    }

    /**
     * Protected, so only subclasses and same-package code can construct one; other code goes
     * through getInstance.
     */
    protected PollingRequest() {
    }

    @Override
    protected String getToken() {
        return ApiTokenPolling.getToken(XsqApplicationLike.instance().getApplication());
    }
}
