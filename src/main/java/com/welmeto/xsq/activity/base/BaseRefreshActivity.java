/*
 * Wraps each subclass's content in a swipe-to-refresh frame. onCreate sets a fixed refresh layout
 * through the super setter, and the overridden setContentView methods then put subclass views
 * inside its container. A pull gesture calls the subclass's onRefresh.
 */
package com.welmeto.xsq.activity.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.dalralor.androidxsq001.R;

public abstract class BaseRefreshActivity extends ActionBarActivity {
    private View             refreshRootView;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout      refreshContainer;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is required: the overridden setContentView would add the layout to
        // refreshContainer, which is still null at this point.
        super.setContentView(R.layout.activity_refresh);
        initView();
        initListener();
    }

    private void initView() {
        refreshRootView = findViewById(R.id.refreshRootView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshContainer = (FrameLayout) findViewById(R.id.refreshContainer);
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseRefreshActivity.this.onRefresh();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = getLayoutInflater().inflate(layoutResID, null);
        // Goes to the View overload below, so the inflated view lands in the container, not the
        // window.
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // Subclasses must call setContentView after super.onCreate, because refreshContainer is
        // null until initView has run.
        refreshContainer.addView(view);
    }

    protected abstract void onRefresh();
}
