/*
 * Only forwards perPage to the LoadMoreFooterViewBinder constructor; all of its behaviour comes
 * from that base class.
 */
package com.welmeto.community.ui.ph.viewbinder;

import com.welmeto.publicRes.viewbinder.LoadMoreFooterViewBinder;

/**
 * Load-more footer of the footprint list; the shared footer with the list's page size.
 */
public class HPFootmarkLoadMoreFooterViewBinder extends LoadMoreFooterViewBinder {

    public HPFootmarkLoadMoreFooterViewBinder(int perPage) {
        super(perPage);
    }
}
