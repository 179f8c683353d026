/*
 * Base for list item models. getItemLayoutId returns 0 for every adapter unless a subclass
 * overrides it.
 */
package com.welmeto.community.model;

import com.welmeto.publicRes.commadapter.IListAdapter;

public class DataBean {
    public int getItemLayoutId(IListAdapter adapter) { return 0; }
}
