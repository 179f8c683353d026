/*
 * Shows a list of DataBean items in a RecyclerView and picks a RecyclerViewBinder for each row by
 * the layout id that binder reports. The Builder collects the item binders and the optional empty
 * and error binders, and build() keys the item binders by that id. getItemCount, getItemViewType
 * and getBinder check the same cases in the same order: the error row first, then the empty list,
 * then the items. This keeps the row count, view type and binder in agreement. Changes go through
 * notifyChanged so that a change asked for during layout is not refused.
 */
package com.welmeto.publicRes.commadapter.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.publicRes.commadapter.viewbinder.sub.EmptyRecyclerViewBinder;
import com.welmeto.publicRes.viewbinder.ErrorViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter made of view binders: each row's type is the layout id that the
 * OnGetItemTypeIdListtener returns, and the binder with that id inflates and binds it. With no
 * items the empty binder shows one row; after showErrorView the error binder shows one row
 * instead of the items.
 */
public class RecyclerViewAdapter<T extends DataBean> extends RecyclerView.Adapter<RecyclerViewBinder.ViewHolder> implements IListAdapter {

    /**
     * Item binders keyed by layout id; if two binders share an id, only the later one is kept,
     * because SparseArray.put replaces the earlier entry.
     */
    private final SparseArray<RecyclerViewBinder> binders = new SparseArray<>();
    private EmptyRecyclerViewBinder emptyBinder;
    private ErrorViewBinder errorBinder;
    private OnGetItemTypeIdListtener<T> itemTypeListener;
    /**
     * Never null: refresh swaps in a fresh list and clear empties the list in place.
     */
    private List<T> displayList = new ArrayList<>();
    /**
     * Set only when an error binder exists, so getItemViewType and getBinder can call errorBinder
     * without a null check.
     */
    private boolean showError;

    protected RecyclerViewAdapter() {
    }

    private RecyclerViewAdapter(Builder<T> builder, OnGetItemTypeIdListtener<T> listener) {
        for (RecyclerViewBinder binder : builder.binders) {
            // An item binder with the same id as the empty or error binder is hidden while that
            // placeholder shows, because getBinder checks those two first.
            binders.put(binder.getItemTypeId(this), binder);
        }
        emptyBinder = builder.emptyBinder;
        errorBinder = builder.errorBinder;
        itemTypeListener = listener;
    }

    @Override
    public List getDisplayList() {
        return displayList;
    }

    public void addAll(List<T> list) {
        if (list != null) {
            displayList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with those of the list (the list itself is not kept).
     */
    public void refresh(List<T> list) {
        List<T> items = new ArrayList<>();
        if (list != null) {
            items.addAll(list);
        }
        // A null list leaves zero items, so the empty row appears if an empty binder was given.
        displayList = items;
        notifyDataSetChanged();
    }

    public void clear(RecyclerView recyclerView) {
        displayList.clear();
        notifyChanged(recyclerView);
    }

    public void showErrorView(RecyclerView recyclerView) {
        showError = errorBinder != null;
        notifyChanged(recyclerView);
    }

    public void hideErrorView(RecyclerView recyclerView) {
        showError = false;
        notifyChanged(recyclerView);
    }

    public FooterLoadMoreAdapterWrapper getFooterLoadMoreAdapterWrapper(RecyclerView recyclerView, FooterLoadMoreAdapterWrapper.OnReachFooterListener listener) {
        return new FooterLoadMoreAdapterWrapper(this, recyclerView, listener);
    }

    /**
     * A change asked for while the RecyclerView lays out is posted to run after it.
     */
    protected void notifyChanged(RecyclerView recyclerView) {
        // RecyclerView throws IllegalStateException if it is notified while it computes a layout,
        // so the notification is posted instead.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * True when only the error row or the empty row is shown instead of the items.
     */
    boolean isShowingPlaceholder() {
        // Also true for an empty list with no empty binder, when zero rows are shown.
        return showError || displayList.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: with the error shown there is 1 row whatever the items are; with no items there
        // is 1 row if an empty binder exists, else 0; with 5 items there are 5 rows.
        if (showError) {
            return 1;
        }
        if (displayList.isEmpty()) {
            return emptyBinder != null ? 1 : 0;
        }
        return displayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showError) {
            return errorBinder.getItemTypeId(this);
        }
        if (displayList.isEmpty()) {
            return emptyBinder.getItemTypeId(this);
        }
        // The listener must return the id of a binder given to addItemType, or onCreateViewHolder
        // throws; it is asked only while real items are shown.
        return itemTypeListener.getItemTypeId(position, displayList.get(position));
    }

    @Override
    public RecyclerViewBinder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewBinder binder = getBinder(viewType);
        if (binder == null) {
            throw new IllegalStateException("no view binder for item type " + viewType);
        }
        // The view type is itself the layout id, so it is inflated directly, without attaching it
        // to the parent.
        return binder.provideViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerViewBinder.ViewHolder holder, int position) {
        RecyclerViewBinder binder = getBinder(holder.getItemViewType());
        // Placeholder rows carry no item, so their binders get null data.
        if (showError || displayList.isEmpty()) {
            binder.bindView(this, holder, position, null);
        } else {
            binder.bindView(this, holder, position, displayList.get(position));
        }
    }

    RecyclerViewBinder getBinder(int viewType) {
        if (showError && errorBinder.getItemTypeId(this) == viewType) {
            return errorBinder;
        }
        // The empty binder matches only while the list is empty; at other times a view type equal
        // to its id falls through to the item binders.
        if (emptyBinder != null && displayList.isEmpty() && emptyBinder.getItemTypeId(this) == viewType) {
            return emptyBinder;
        }
        return binders.get(viewType);
    }

    public interface OnGetItemTypeIdListtener<T extends DataBean> {
        /**
         * @return the layout id of the binder that shows the item
         */
        int getItemTypeId(int position, T dataBean);
    }

    public static class Builder<T extends DataBean> {
        private final List<RecyclerViewBinder> binders = new ArrayList<>();
        private EmptyRecyclerViewBinder emptyBinder;
        private ErrorViewBinder errorBinder;

        public Builder() {
        }

        public Builder<T> addItemType(RecyclerViewBinder binder) {
            binders.add(binder);
            return this;
        }

        public Builder<T> setEmptyView(EmptyRecyclerViewBinder binder) {
            emptyBinder = binder;
            return this;
        }

        public Builder<T> setErrorView(ErrorViewBinder binder) {
            errorBinder = binder;
            return this;
        }

        /**
         * The listener is stored as given and is called for every item row, so it must be set
         * before items are added.
         */
        public RecyclerViewAdapter<T> build(OnGetItemTypeIdListtener<T> listener) {
            return new RecyclerViewAdapter<>(this, listener);
        }
    }
}
