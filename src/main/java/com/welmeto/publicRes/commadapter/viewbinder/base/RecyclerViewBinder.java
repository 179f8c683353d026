/*
 * Base class for the binders RecyclerViewAdapter uses. The adapter calls getItemTypeId to register
 * and pick a binder, provideViewHolder once for each created row, and bindView each time a row is
 * shown.
 */
package com.welmeto.publicRes.commadapter.viewbinder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.IListAdapter;

/**
 * Binds one kind of row. The layout id returned by getItemTypeId is also the row's view type: the
 * adapter inflates it and hands the view to provideViewHolder.
 */
public abstract class RecyclerViewBinder<T extends DataBean, VH extends RecyclerViewBinder.ViewHolder> {

    public abstract VH provideViewHolder(View itemView);

    /**
     * data is null for empty and error rows.
     */
    public abstract void bindView(IListAdapter adapter, VH holder, int position, T data);

    public abstract int getItemTypeId(IListAdapter adapter);

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Searches only inside this row's view.
         */
        public View findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
