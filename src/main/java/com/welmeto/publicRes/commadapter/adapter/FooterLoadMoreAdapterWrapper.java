/*
 * Delegates items, data changes and view holders to the wrapped adapter, and appends one footer
 * position after them while a footer binder is set and the inner adapter is not showing a
 * placeholder. footerStatus and curPage are the shared state: addAll advances curPage on non-empty
 * pages, clear resets it to 1, and onReachFooter passes curPage to the listener after switching
 * the status to loading. Callers must set the status after each load, or the footer stays in
 * loading and no further page is requested.
 */
package com.welmeto.publicRes.commadapter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welmeto.community.widget.view.PHNestedScrollView;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.publicRes.commadapter.viewbinder.sub.FooterRecyclerViewBinder;

import java.util.List;

/**
 * Wraps a RecyclerViewAdapter and adds a footer row under its items. The footer status tells
 * the footer what to show: 313 no more data, 323 loading, 501 more can be loaded. Reaching the
 * bottom (of the RecyclerView, or of the scroll view given to setOnReachFooterListener) while the
 * status is 501 switches it to 323 and asks the listener for the next page.
 */
public class FooterLoadMoreAdapterWrapper extends RecyclerViewAdapter {

    public static final int STATUS_NO_MORE = 313;
    public static final int STATUS_LOADING = 323;
    public static final int STATUS_LOAD_MORE = 501;

    private final RecyclerViewAdapter adapter;
    private FooterRecyclerViewBinder footer;
    /**
     * Set only by the three-argument constructor; it is the view passed to notifyChanged on every
     * status change.
     */
    private RecyclerView recyclerView;
    /**
     * Starts at load-more, so the first time the bottom is reached a load is triggered.
     */
    private int footerStatus = STATUS_LOAD_MORE;

    public OnReachFooterListener listener;
    /**
     * The page the next load-more asks for: 1 after clear, one more after each added page.
     */
    public int curPage = 1;

    public FooterLoadMoreAdapterWrapper(RecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    public FooterLoadMoreAdapterWrapper(RecyclerViewAdapter adapter, RecyclerView recyclerView, OnReachFooterListener listener) {
        this(adapter);
        this.recyclerView = recyclerView;
        this.listener = listener;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // Fires only on a downward scroll that can go no further down.
                    if (dy > 0 && !rv.canScrollVertically(1)) {
                        onReachFooter();
                    }
                }
            });
        }
    }

    public void setLoadMoreFooter(FooterRecyclerViewBinder footer) {
        this.footer = footer;
        // The footer adds or removes one position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void addFooter(FooterRecyclerViewBinder footer) {
        setLoadMoreFooter(footer);
    }

    /**
     * Loads the next page when the scroll view reaches its bottom.
     */
    public void setOnReachFooterListener(PHNestedScrollView scrollView, OnReachFooterListener listener) {
        this.listener = listener;
        scrollView.addScrollViewListener(new PHNestedScrollView.OnScrollViewListener() {
            @Override
            public void onScrollChanged(PHNestedScrollView v, int l, int t, int oldl, int oldt) {
                // t greater than oldt means the scroll view moved down.
                if (t > oldt && v.isScrolledToBottom()) {
                    onReachFooter();
                }
            }
        });
    }

    public int getFooterStatus() {
        return footerStatus;
    }

    public void setFooterStatus(int footerStatus) {
        this.footerStatus = footerStatus;
        notifyChanged(recyclerView);
    }

    /**
     * Adds a loaded page (curPage moves on when it holds rows); a page shorter than rows, or none,
     * ends the list.
     */
    public void addPage(List list, int rows) {
        if (list != null && !list.isEmpty()) {
            addAll(list);
        }
        // With rows 10, a list of 10 keeps load-more, while a list of 4 or null sets no-more.
        setFooterStatus(list != null && list.size() >= rows ? STATUS_LOAD_MORE : STATUS_NO_MORE);
    }

    private void onReachFooter() {
        // Switching to loading before calling the listener means later scroll events do nothing
        // until the caller sets the status again.
        if (listener != null && footerStatus == STATUS_LOAD_MORE && hasFooter()) {
            setFooterStatus(STATUS_LOADING);
            listener.onToLoadMore(curPage);
        }
    }

    private boolean hasFooter() {
        // While the inner adapter shows a placeholder, the footer is hidden and load-more cannot
        // trigger.
        return footer != null && !adapter.isShowingPlaceholder();
    }

    @Override
    public List getDisplayList() {
        return adapter.getDisplayList();
    }

    @Override
    public void addAll(List list) {
        adapter.addAll(list);
        if (list != null && !list.isEmpty()) {
            // curPage advances only for a non-empty list, so an empty or failed load asks for the
            // same page next time.
            curPage++;
        }
        notifyDataSetChanged();
    }

    @Override
    public void refresh(List list) {
        adapter.refresh(list);
        notifyDataSetChanged();
    }

    @Override
    public void clear(RecyclerView recyclerView) {
        adapter.clear(recyclerView);
        // A cleared list starts again from page 1.
        curPage = 1;
        notifyChanged(recyclerView);
    }

    @Override
    public void showErrorView(RecyclerView recyclerView) {
        adapter.showErrorView(recyclerView);
        notifyChanged(recyclerView);
    }

    @Override
    public void hideErrorView(RecyclerView recyclerView) {
        adapter.hideErrorView(recyclerView);
        notifyChanged(recyclerView);
    }

    @Override
    boolean isShowingPlaceholder() {
        return adapter.isShowingPlaceholder();
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with a footer give a count of 11, and the footer sits at position
        // 10.
        return adapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && position == adapter.getItemCount()) {
            return footer.getItemTypeId(this);
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerViewBinder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer's type id is also its layout resource, since it is inflated directly. It is
        // checked before the inner adapter, so an inner item type equal to it would get a footer
        // holder.
        if (footer != null && footer.getItemTypeId(this) == viewType) {
            return footer.provideViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerViewBinder.ViewHolder holder, int position) {
        if (hasFooter() && position == adapter.getItemCount()) {
            // The footer is bound with null data, since it has no row of its own.
            footer.bindView(this, holder, position, null);
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    public interface OnReachFooterListener {
        /**
         * page is the wrapper's curPage when the bottom is reached.
         */
        void onToLoadMore(int page);
    }
}
