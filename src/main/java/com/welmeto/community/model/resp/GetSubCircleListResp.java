package com.welmeto.community.model.resp;

/**
 * Same answer as getFollowCommunityList (same path), so it reads the same fields.
 */
public class GetSubCircleListResp extends GetCircleListResp {
}
