/*
 * Per-method record filled by collectApiMethod: cache settings, return type, @ApiType value, path
 * and app version.
 */
package com.welmeto.xsq.http.core;

import com.welmeto.xsq.http.CacheInfo;
import com.welmeto.xsq.http.ReturnClass;

public class RequestMethodDetail {

    public CacheInfo cacheInfo;

    public ReturnClass returnClass;

    public int api;

    public String url;

    public String appVersion;

}
