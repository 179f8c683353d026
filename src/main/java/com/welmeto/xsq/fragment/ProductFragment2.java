/*
 * Builds the same activity list as ProductFragment but starts loading as soon as its view is
 * built, without waiting to become visible.
 */
package com.welmeto.xsq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ProductFragment2 extends ProductFragment {

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateRootView(inflater, container, savedInstanceState);
        lazyLoad();
        return v;
    }
}
