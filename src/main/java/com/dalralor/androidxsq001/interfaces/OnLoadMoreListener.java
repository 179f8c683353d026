/*
 * A single no-argument callback that implementers use to load more data.
 */
package com.dalralor.androidxsq001.interfaces;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
