/*
 * A single no-argument callback that implementers use to refresh their data.
 */
package com.dalralor.androidxsq001.interfaces;

public interface OnRefreshListener {
    public void onRefresh();
}
