/*
 * Response holding a sub-circle count and a list of gallery entries. Both are returned as stored,
 * and the count is kept apart from the list size.
 */
package com.welmeto.community.model.resp;

import com.welmeto.community.ui.ph.model.CommunityGalleryModel;

import java.util.List;

public class GetCircleListResp{


    private int subCircleNum;

    private List<CommunityGalleryModel> subCircleList;



    public List<CommunityGalleryModel> getSubCircleList() {
        return subCircleList;
    }

    public int getSubCircleNum() {
        return subCircleNum;
    }
}
