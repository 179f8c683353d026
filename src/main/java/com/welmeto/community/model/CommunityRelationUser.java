/*
 * Pairs a member count with a list of member entries. The count is a separate field, not computed
 * from the list.
 */
package com.welmeto.community.model;

import com.welmeto.community.ui.activity.model.CommUserModel;

import java.util.List;

public class CommunityRelationUser {
    private int memberNum;
    private List<CommUserModel>  list;

    public int getMemberNum() {
        return memberNum;
    }

    public List<CommUserModel> getList() {
        return list;
    }
}
