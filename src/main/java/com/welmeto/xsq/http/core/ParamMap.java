package com.welmeto.xsq.http.core;

import java.util.HashMap;

/**
 * 请求参数表。作为 @FieldMap / @QueryMap 传给 Retrofit，值为 null 的键不会被发送。
 */
public class ParamMap extends HashMap<String, Object> {

    public ParamMap() {
    }

    @Override
    public Object put(String key, Object value) {
        return value == null ? remove(key) : super.put(key, value);
    }
}
