/*
 * Supplies a fixed divider row for the footprint list: it inflates its own layout and binds
 * nothing, so the FootmarkModel given for the row is ignored. The holder keeps no view references
 * because the divider has no content to update.
 */
package com.welmeto.community.ui.ph.viewbinder;

import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.ph.model.FootmarkModel;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;

/**
 * 公共 个人主页 足迹分割线 VIEWBINDER
 */

public class HPFootmarkDividerViewBinder extends RecyclerViewBinder<FootmarkModel, HPFootmarkDividerViewBinder.ViewHolder> {


    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_hp_footmark_divider;
    }

    @Override
    public HPFootmarkDividerViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new HPFootmarkDividerViewBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, HPFootmarkDividerViewBinder.ViewHolder holder, final int position, final FootmarkModel model) {
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
