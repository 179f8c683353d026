/*
 * A CommunityModel that reports item_comm_main_toqu_head_item as its layout for any adapter.
 */
package com.welmeto.community.ui.activity.model;

import com.dalralor.androidxsq001.R;
import com.welmeto.publicRes.commadapter.IListAdapter;

public class RecommendCommunityModel extends CommunityModel{

    public int getItemLayoutId(IListAdapter adapter) {
        return R.layout.item_comm_main_toqu_head_item;
    }
}
