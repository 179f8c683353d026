/*
 * A HashMap whose put drops the key on null, so put("page", null) removes an earlier page value
 * and returns it.
 */
package com.welmeto.xsq.http.core;

import java.util.HashMap;

/**
 * 请求参数表。作为 @FieldMap / @QueryMap 传给 Retrofit，值为 null 的键不会被发送。
 */
public class ParamMap extends HashMap<String, Object> {

    public ParamMap() {
    }

    /** Retrofit 拒绝值为 null 的键，所以 null 值不放进表里（并去掉该键原来的值）。 */
    @Override
    public Object put(String key, Object value) {
        if (value == null) {
            return remove(key);
        }
        return super.put(key, value);
    }
}
