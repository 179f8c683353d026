/*
 * Empty-state binder for the shared list adapter that shows a fixed layout, by default
 * comm_empty_view, and binds nothing into it.
 */
package com.welmeto.publicRes.viewbinder;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.publicRes.commadapter.viewbinder.sub.EmptyRecyclerViewBinder;

public class EasyEmptyRecyclerViewBinder extends EmptyRecyclerViewBinder<RecyclerViewBinder.ViewHolder> {

    @LayoutRes
    int layoutId;

    public EasyEmptyRecyclerViewBinder() {
        layoutId = R.layout.comm_empty_view;
    }

    /**
     * The given layout id also serves as the item type id, so binders with different layouts get
     * distinct view types.
     */
    public EasyEmptyRecyclerViewBinder(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new RecyclerViewBinder.ViewHolder(itemView);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return layoutId;
    }

    /**
     * Left empty, so the layout shows exactly as inflated.
     */
    @Override
    protected void bindEmptyView(IListAdapter adapter, RecyclerViewBinder.ViewHolder holder, int position) {
        // 没有数据暂不处理
    }
}
