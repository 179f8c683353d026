package com.welmeto.publicRes.commadapter;

import java.util.List;

/**
 * What a view binder may read from the adapter that binds it.
 */
public interface IListAdapter {

    /**
     * The items the list shows now (empty, never null, once the adapter is built).
     */
    List getDisplayList();
}
