/*
 * Response wrapper for a single member id string, returned as stored.
 */
package com.welmeto.community.model.resp;

public class GetMemberIdResp {

    String memberId;

    public String getMemberId() {
        return memberId;
    }
}
