/*
 * A BaseAdapter for a ListView that keeps its own copy of the items. It asks a
 * MultiItemTypeSupport for each item's view type and layout, then hands a row helper and the item
 * to the subclass's convert to fill. getView obtains the helper through BaseAdapterHelper.get so
 * rows of the same layout are reused. addAll and clear change the copy and notify the list.
 */
package com.welmeto.framework.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter: rows are inflated from the layout that MultiItemTypeSupport names for each
 * item and filled in convert().
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> data;
    protected MultiItemTypeSupport<T> multiItemTypeSupport;

    public QuickAdapter(Context context, List<T> data, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this.context = context;
        // Copies the given list, or starts empty for null, so later changes to the caller's list
        // do not reach the adapter; use addAll or clear instead.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        this.multiItemTypeSupport = multiItemTypeSupport;
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable across data changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The type count must cover every value getItemViewType returns, since ListView expects
        // types in 0..count-1.
        return multiItemTypeSupport.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return multiItemTypeSupport.getItemViewType(position, getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent,
                multiItemTypeSupport.getLayoutId(position, item));
        // convert runs on every call, on both new and reused rows, so it must set every view it
        // uses.
        convert(helper, item);
        return helper.getView();
    }

    public void addAll(List<T> elements) {
        data.addAll(elements);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
