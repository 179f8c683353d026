/*
 * Adapts a binder for the footer row, which has no item of its own. bindView ignores the data
 * argument and calls bindFooter with the adapter, holder and position.
 */
package com.welmeto.publicRes.commadapter.viewbinder.sub;

import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;

/**
 * The row under the last item (load more / no more).
 */
public abstract class FooterRecyclerViewBinder<VH extends RecyclerViewBinder.ViewHolder> extends RecyclerViewBinder<DataBean, VH> {

    @Override
    public void bindView(IListAdapter adapter, VH holder, int position, DataBean data) {
        bindFooter(adapter, holder, position);
    }

    protected abstract void bindFooter(IListAdapter adapter, VH holder, int position);
}
