/*
 * Holds the timestamp taken when a request starts; the static default is zero.
 */
package com.welmeto.xsq.http.core;

public class RequestCancel {

    public static long DEFAULT_TIMESTEMP = 0;

    public RequestCancel(long _timestemp){
        timestemp = _timestemp;
    }

    /**
     * 开始请求时的时间戳
     */
    public long timestemp;

}
