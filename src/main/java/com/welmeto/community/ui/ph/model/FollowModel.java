/*
 * A list item whose row layout is always item_comm_hp_follow, whatever the adapter or the type;
 * the type defaults to 0.
 */
package com.welmeto.community.ui.ph.model;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.IListAdapter;

public class FollowModel extends DataBean {

    private int type = 0;

    public FollowModel() {
    }

    public FollowModel(int type) {
        this.type = type;
    }

    @Override
    public int getItemLayoutId(IListAdapter adapter) {
        return R.layout.item_comm_hp_follow;
    }
}
