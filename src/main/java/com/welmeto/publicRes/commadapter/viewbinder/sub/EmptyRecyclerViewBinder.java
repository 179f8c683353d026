/*
 * Adapts a binder for the empty row, which has no item. bindView drops the data argument, which
 * RecyclerViewAdapter passes as null, and hands the call on to bindEmptyView.
 */
package com.welmeto.publicRes.commadapter.viewbinder.sub;

import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;

/**
 * The single row shown while the list has no items.
 */
public abstract class EmptyRecyclerViewBinder<VH extends RecyclerViewBinder.ViewHolder> extends RecyclerViewBinder<DataBean, VH> {

    @Override
    public void bindView(IListAdapter adapter, VH holder, int position, DataBean data) {
        bindEmptyView(adapter, holder, position);
    }

    protected abstract void bindEmptyView(IListAdapter adapter, VH holder, int position);
}
