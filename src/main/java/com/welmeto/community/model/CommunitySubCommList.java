/*
 * Has the same shape as CommunitySubComm, but its list holds CommunityModel entries. Count and
 * list are read independently.
 */
package com.welmeto.community.model;

import com.welmeto.community.ui.activity.model.CommunityModel;

import java.util.List;

public class CommunitySubCommList {
    private int subCircleNum;
    private List<CommunityModel> subCircleList;

    public int getSubCircleNum() {
        return subCircleNum;
    }

    public List<CommunityModel> getSubCircleList() {
        return subCircleList;
    }
}
