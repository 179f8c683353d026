package com.welmeto.community.model;

import com.welmeto.community.ui.activity.model.CommunityModel;

import java.util.List;

/**
 * Nothing here keeps subCircleNum in step with the size of subCircleInfo.
 */
public class CommunityRelationComm {
    private int subCircleNum;
    private List<CommunityModel>  subCircleInfo;

    public int getSubCircleNum() {
        return subCircleNum;
    }

    public List<CommunityModel> getSubCircleInfo() {
        return subCircleInfo;
    }
}
