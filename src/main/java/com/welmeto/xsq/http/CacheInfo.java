/*
 * Holds a request's cache setting and cache type, which default to NONE and NORMAL.
 */
package com.welmeto.xsq.http;

import com.welmeto.xsq.http.core.enums.CacheEnum;
import com.welmeto.xsq.http.core.enums.CacheType;

public class CacheInfo {
    public CacheEnum cache = CacheEnum.NONE;
    public CacheType type = CacheType.NORMAL;
}
