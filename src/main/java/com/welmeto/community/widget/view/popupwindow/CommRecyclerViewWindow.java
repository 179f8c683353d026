/*
 * Makes the base popup's content a layout that holds a RecyclerView with id list, set up through
 * four subclass hooks. On the first show, onCreateView inflates getLayoutId, applies
 * getLayoutManager, gets the adapter from getAdapter, attaches it, and then passes it to
 * onBindView to be filled.
 */
package com.welmeto.community.widget.view.popupwindow;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;

public abstract class CommRecyclerViewWindow extends CommBasePopupWindow {

    protected RecyclerView recyclerView;

    public CommRecyclerViewWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(LayoutInflater mInflater) {
        View v = mInflater.inflate(getLayoutId(), null);
        // The inflated layout must contain a RecyclerView with this id; otherwise the cast or the
        // next call fails.
        recyclerView = (RecyclerView) v.findViewById(R.id.list);
        recyclerView.setLayoutManager(getLayoutManager());
        RecyclerViewAdapter adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        // onBindView runs after the adapter is attached, so any data it adds goes straight into
        // the list being shown.
        onBindView(adapter);
        return v;
    }

    protected abstract void onBindView(RecyclerViewAdapter adapter);

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerViewAdapter getAdapter();

}
