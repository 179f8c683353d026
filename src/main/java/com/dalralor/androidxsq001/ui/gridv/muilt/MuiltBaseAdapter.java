/*
 * Abstract adapter whose subclasses receive each item's checked state by position.
 */
package com.dalralor.androidxsq001.ui.gridv.muilt;

import android.widget.BaseAdapter;

/**
 * Adapter of a MuiltGridView: told of every check change the grid makes.
 */
public abstract class MuiltBaseAdapter extends BaseAdapter {

    public abstract void setItemChecked(int position, boolean value);
}
