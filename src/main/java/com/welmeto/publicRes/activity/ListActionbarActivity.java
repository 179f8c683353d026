/*
 * Base for list screens. onCreate sets the subclass's layout, finds the RecyclerView with id
 * recyclerView in it, and gives it the layout manager and adapter the subclass supplies.
 * getLayoutManager defaults to a vertical LinearLayoutManager and can be overridden.
 */
package com.welmeto.publicRes.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;

/**
 * A list screen under the shared action bar.
 */
public abstract class ListActionbarActivity extends ActionBarActivity {

    protected RecyclerView recyclerView;

    protected abstract RecyclerView.Adapter getListAdapter();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout from getLayoutId must contain a view with id recyclerView, because the next
        // lines use it directly.
        setContentView(getLayoutId());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getListAdapter());
    }

    @NonNull
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
