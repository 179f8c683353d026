/*
 * Base for tab pagers built on FragmentPagerAdapter, with one static helper. clearFm() empties a
 * FragmentManager before a new pager is attached.
 */
package com.welmeto.xsq.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Pager adapter for tab pages.
 */
public abstract class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Removes every fragment the manager holds, such as the pages restored after the activity
     * was recreated, so the pager builds fresh ones.
     */
    public static void clearFm(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        // A null or empty list means there is nothing to remove.
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) {
            if (f != null) {
                ft.remove(f);
            }
        }
        // commitNow runs the removal at once, so the fragments are gone before the pager asks for
        // pages; AllowingStateLoss lets it run even after the state has been saved.
        ft.commitNowAllowingStateLoss();
    }
}
