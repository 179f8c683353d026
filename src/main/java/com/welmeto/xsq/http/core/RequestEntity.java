/*
 * Immutable bundle that is built once through the constructor and only read through getters. It
 * carries an int API id, the retrofit Call to run, two timeouts and the LoadingCallback for the
 * result; nothing here starts the call.
 */
package com.welmeto.xsq.http.core;

import com.welmeto.xsq.http.core.callback.LoadingCallback;

import retrofit2.Call;

/**
 * 一次请求的全部参数，交给 Request.request(RequestEntity) 执行。
 */
public class RequestEntity {

    private int apiEnum;
    private Call call;
    /**
     * Timeouts are plain ints; the code that reads them sets their unit.
     */
    private int connectTimeout;
    private int readTimeout;
    private LoadingCallback callback;

    public RequestEntity(int apiEnum, Call call, int connectTimeout, int readTimeout, LoadingCallback callback) {
        this.apiEnum = apiEnum;
        this.call = call;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.callback = callback;
    }

    public int getApiEnum() {
        return apiEnum;
    }

    public Call getCall() {
        return call;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public LoadingCallback getCallback() {
        return callback;
    }
}
