/*
 * Pairs a sub-circle count with a list of recommended-circle entries. The count is its own field
 * and is not taken from the list size.
 */
package com.welmeto.community.model;

import com.welmeto.community.ui.activity.model.RecommendCommunityModel;

import java.util.List;

public class CommunityRelationComm {
    private int subCircleNum;
    private List<RecommendCommunityModel>  subCircleInfo;

    public int getSubCircleNum() {
        return subCircleNum;
    }

    public List<RecommendCommunityModel> getSubCircleInfo() {
        return subCircleInfo;
    }
}
