/*
 * Puts a content view supplied by a subclass inside a shared pull-to-refresh layout and passes
 * each swipe-to-refresh gesture on to the subclass. The final onCreateView asks the subclass for
 * its view first and then inflates the refresh frame. It places the child in the frame's container
 * and then attaches the refresh listener.
 */
package com.welmeto.xsq.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalralor.androidxsq001.R;

/**
 * Fragment标准下拉刷新基类
 */
public abstract class BaseRefreshFragment extends BaseFragment {

    private View refreshRootView;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout refreshContainer;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The child view is built before the frame, and it may be null; in that case the refresh
        // container stays empty.
        View childRootView = onChildCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_refresh, container, false);
        initView(rootView, childRootView);
        initListener();
        return rootView;
    }

    private void initView(View rootView, View childRootView) {
        refreshRootView = rootView.findViewById(R.id.refreshRootView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshContainer = (FrameLayout) rootView.findViewById(R.id.refreshContainer);
        if (childRootView != null) {
            refreshContainer.addView(childRootView);
        }
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The qualified this is needed because the anonymous listener has its own
                // onRefresh; an unqualified call would call the listener's method, which would
                // call itself without end.
                BaseRefreshFragment.this.onRefresh();
            }
        });
    }

    protected abstract View onChildCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract void onRefresh();

}
