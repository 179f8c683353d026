/*
 * Builds the ParamMap for a paged activity-list query. Each shorter overload fixes some filters to
 * null and hands off to the nine-argument getReq. That method always sets pageNum and rowNum, and
 * adds each optional filter only when it has text.
 */
package com.welmeto.xsq.model.req;

import android.text.TextUtils;

import com.welmeto.xsq.http.core.ParamMap;

public class ActListReq {

    /**
     * Filters by veid only, leaving category, sort, time, key, action and city unset.
     */
    public static ParamMap getReqVeId(int page, int pageSize, String veid) {
        return getReq(page, pageSize, null, null, null, null, veid, null, null);
    }

    public static ParamMap getReqVeId(int page, int pageSize, String veid, String cityPin) {
        return getReq(page, pageSize, null, null, null, null, veid, null, cityPin);
    }

    public static ParamMap getReqKey(int page, int pageSize, String key) {
        return getReq(page, pageSize, null, null, null, key, null, null, null);
    }

    /**
     * Covers category, sort and time filters; key, veid, action and city stay null, so they never
     * reach the map.
     */
    public static ParamMap getReq(final int page, final int pageSize, final String fromCate,
                                  final String sort, final String srhTime) {
        return getReq(page, pageSize, fromCate, sort, srhTime, null, null, null, null);
    }

    /**
     * Null and empty strings are both skipped by TextUtils.isEmpty, so an unset filter sends no
     * key at all rather than an empty value. For example, getReqKey(1, 20, "") yields only
     * pageNum=1 and rowNum=20.
     */
    public static ParamMap getReq(final int page, final int pageSize, final String fromCate,
                                  final String sort, final String srhTime, String key, String veid,
                                  String action, String cityPin) {
        ParamMap params = new ParamMap();
        // page and pageSize are put without checks, so zero or negative values pass straight
        // through.
        params.put("pageNum", page);
        params.put("rowNum", pageSize);
        if (!TextUtils.isEmpty(fromCate)) {
            params.put("fromCate", fromCate);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(srhTime)) {
            params.put("srhTime", srhTime);
        }
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        if (!TextUtils.isEmpty(veid)) {
            params.put("veId", veid);
        }
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        if (!TextUtils.isEmpty(cityPin)) {
            // The city argument goes out under the key cityCodeNew, not cityPin.
            params.put("cityCodeNew", cityPin);
        }
        return params;
    }
}
