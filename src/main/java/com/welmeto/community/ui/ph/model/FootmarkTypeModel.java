/*
 * An option for choosing a footprint type: a type key, a display title and a drawable resource id
 * (dwaResid), all set in the constructor. Every instance renders with item_comm_pop_footmark,
 * whatever adapter asks.
 */
package com.welmeto.community.ui.ph.model;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.IListAdapter;

public class FootmarkTypeModel extends DataBean {

    private String type;
    private String title;
    private int dwaResid;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getDwaResid() {
        return dwaResid;
    }

    public FootmarkTypeModel(String type, String title, int dwaResid) {
        this.type = type;
        this.title = title;
        this.dwaResid = dwaResid;
    }

    @Override
    public int getItemLayoutId(IListAdapter adapter) {
        return R.layout.item_comm_pop_footmark;
    }
}
