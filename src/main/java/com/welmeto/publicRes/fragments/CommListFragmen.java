/*
 * Builds the list page's root view, connects a RecyclerView to the subclass's adapter and an
 * optional SwipeRefreshLayout to itself, and answers loading and error calls. A pull, or a tap on
 * the error row through reload, runs onRefresh. onRefresh clears the error row and calls
 * refresh(), the hook a subclass fills in to load data. getListAdapter must return a
 * RecyclerViewAdapter, because the result is cast to one.
 */
package com.welmeto.publicRes.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.publicRes.commadapter.ListLoadingListener;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.viewbinder.ErrorViewBinder;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;

/**
 * A lazily loaded list page with pull-to-refresh and an error view that can reload; the fragment
 * twin of ListActivity.
 */
public abstract class CommListFragmen extends LazyLoadBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ListLoadingListener, ErrorViewBinder.OnReLoadCallback {

    protected RecyclerView recyclerView;
    private RecyclerViewAdapter listAdapter;
    protected SwipeRefreshLayout refreshLayout;

    protected abstract RecyclerView.Adapter getListAdapter();

    protected abstract int getLayoutId();

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        // The layout must contain a RecyclerView with id recyclerView; refreshLayout is optional.
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        // recyclerView is set before getListAdapter, which may hand it to the adapter.
        listAdapter = (RecyclerViewAdapter) getListAdapter();
        recyclerView.setAdapter(listAdapter);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            // The spinner starts 100 px above the top and comes to rest 80 px below it.
            refreshLayout.setProgressViewOffset(false, -100, 80);
            refreshLayout.setColorSchemeResources(R.color.comm_theme_color,
                    R.color.comm_theme_color,
                    R.color.comm_theme_color,
                    R.color.comm_theme_color);
        }
        return v;
    }

    @NonNull
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The default is a vertical list; override this to use a grid or another layout.
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void showLoading() {
        // The isRefreshing checks make repeated show or hide calls do nothing.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showErrorView() {
        listAdapter.showErrorView(recyclerView);
    }

    @Override
    public void reload() {
        // The spinner is stopped first; then onRefresh hides the error row and reloads.
        hideLoading();
        onRefresh();
    }

    /**
     * Removes a shown error view, then reloads through refresh().
     */
    @Override
    public void onRefresh() {
        listAdapter.hideErrorView(recyclerView);
        refresh();
    }

    /**
     * Does nothing here; a subclass that loads data overrides it.
     */
    protected void refresh() {
    }
}
