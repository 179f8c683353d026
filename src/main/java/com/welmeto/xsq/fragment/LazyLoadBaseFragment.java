/*
 * Holds off a subclass's one-time data load until the fragment's view exists and the user can see
 * it. The same root view is kept and reused each time the view is created again. Readiness is set
 * in onCreateView and visibility in setUserVisibleHint; both call onVisible, which runs lazyLoad
 * only when both are true and no load has happened yet. If the visibility hint arrives before the
 * view exists, isCanPreparedLoad records this so that onCreateView tries again.
 */
package com.welmeto.xsq.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@Deprecated
public abstract class LazyLoadBaseFragment extends BaseFragment {
    /**
     * 布局是否准备好了做延迟加载
     */
    protected boolean isPrepared;
    /**
     * 第一次加载的时候如果没有获取到焦点则不会默认加载的数据
     */
    protected boolean isCanPreparedLoad;
    /**
     * 标示Fragment是否是可见的
     */
    protected boolean isVisible;
    /**
     * 标示是否被加载过了
     */
    protected boolean hasLoadedOnce;
    /**
     * 关联的layoutView
     */
    protected View rootView;

    public View getRootView() {
        return rootView;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public boolean isHasLoadedOnce() {
        return hasLoadedOnce;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    protected abstract View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 只有这个函数被调用且是可见的时候才会去加载数据
     */
    protected abstract void lazyLoad();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once, so later onCreateView calls reuse it and do not reset
        // hasLoadedOnce.
        if (rootView == null) {
            rootView = onCreateRootView(inflater, container, savedInstanceState);
            isPrepared = true;
            hasLoadedOnce = false;
            Bundle args = getArguments();
            /**
             * 当获取到焦点的时候加载数据
             */
            if (isCanPreparedLoad) {
                // onVisible still checks isVisible, so this only loads data when the earlier hint
                // was "visible".
                onVisible();
            }
        }
        /**
         * 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
         */
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // The cached view can still belong to the container from an earlier view creation;
            // returning it while attached there would make the framework's addView throw because
            // the child already has a parent.
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is read back after super has stored it, and the branch then sets isVisible to
        // match.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 显示时加载数据
     * 可见且布局已准备好时第一次显示加载数据，只加载一次
     */
    protected void onVisible() {
        // This records whether the view was missing at this call. For example, a visible hint
        // before onCreateView finds isPrepared false and sets the flag true; onCreateView then
        // calls onVisible again, which clears the flag and loads.
        isCanPreparedLoad = !isPrepared;
        if (isVisible && isPrepared && !hasLoadedOnce) {
            // The flag is set before lazyLoad runs, so a nested or repeated onVisible call cannot
            // start a second load.
            hasLoadedOnce = true;
            lazyLoad();
        }
    }

    protected void onInvisible() {
    }

    public void upData() {

    }

}
