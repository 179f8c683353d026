/*
 * Callback that hands over the index of a newly selected page.
 */
package com.welmeto.xsq.fragment.helper.callback;

public interface ChangePageListener {
    void getIndex(int index);
}
