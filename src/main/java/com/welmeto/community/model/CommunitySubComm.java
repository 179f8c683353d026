/*
 * Holds a sub-circle count and a list of recommended-circle entries, both read-only. The count is
 * independent of the list's length.
 */
package com.welmeto.community.model;

import com.welmeto.community.ui.activity.model.RecommendCommunityModel;

import java.util.List;

public class CommunitySubComm {
    private int subCircleNum;
    private List<RecommendCommunityModel> subCircleList;

    public int getSubCircleNum() {
        return subCircleNum;
    }

    public List<RecommendCommunityModel> getSubCircleList() {
        return subCircleList;
    }
}
