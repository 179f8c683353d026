/*
 * Gives the filter activity's list adapter its row layout: every position and item maps to the
 * same filter-item layout.
 */
package com.welmeto.community.ui.cm;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;

class CommMainToquanFilterItemTypeListener implements RecyclerViewAdapter.OnGetItemTypeIdListtener {

    final CommMainToquanFilterActivity activity;

    CommMainToquanFilterItemTypeListener(CommMainToquanFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemTypeId(int position, DataBean dataBean) {
        return R.layout.item_comm_main_toquan_filter;
    }
}
