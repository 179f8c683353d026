/*
 * Sharing the static client reuses its connection pool and threads across calls. Timeouts are 30 s
 * to connect and 10 s per read or write. The caller must close the returned Response, and failures
 * surface as IOException.
 */
package com.welmeto.xsq.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步执行单个请求，所有调用共用一个客户端。须在子线程调用。
 */
public class OkHttpUtil {

    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    public static Response execute(Request request) throws IOException {
        return mOkHttpClient.newCall(request).execute();
    }
}
