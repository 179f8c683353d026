/*
 * Supplies the error row for RecyclerViewAdapter: a plain holder around the fixed error layout,
 * whose id is also its view type. A click on the row calls OnReLoadCallback.reload.
 */
package com.welmeto.publicRes.viewbinder;

import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;

/**
 * The row shown instead of the list after a failed load; a tap on it asks the screen to reload.
 */
public class ErrorViewBinder extends RecyclerViewBinder<DataBean, RecyclerViewBinder.ViewHolder> {

    /**
     * May be null; a tap on the row then does nothing.
     */
    private OnReLoadCallback callback;

    public ErrorViewBinder(OnReLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new RecyclerViewBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, RecyclerViewBinder.ViewHolder holder, int position, DataBean data) {
        // Set on every bind, so it replaces the previous listener of a reused row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.reload();
                }
            }
        });
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        // The same id for every adapter, so one error layout serves all lists.
        return R.layout.layout_comm_error_view;
    }

    public interface OnReLoadCallback {
        void reload();
    }
}
