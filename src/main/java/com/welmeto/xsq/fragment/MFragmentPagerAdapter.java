/*
 * A pager adapter whose page count is fixed when it is built. Subclasses create the fragment and
 * the title for each index. The adapter records the fragment instantiated at each position so
 * callers can look it up by index later.
 */
package com.welmeto.xsq.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * <p>Fragment基本适配器</p>
 */
public abstract class MFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] mFragments;

    public MFragmentPagerAdapter(FragmentManager fm, int page) {
        super(fm);

        // A negative page count is treated as zero pages.
        mFragments = new Fragment[page < 0 ? 0 : page];
    }

    /**
     * 初始化fragment
     *
     * @param index 位置
     */
    public abstract Fragment initFragment(int index);

    public abstract CharSequence initPageTitle(int index);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // super returns the fragment the manager already holds for this position, or one from
        // getItem if there is none. Storing that result keeps the array in step with the live
        // fragment. A slot stays null until the pager first instantiates its page.
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public Fragment getItem(int index) {
        // The framework calls this only when no fragment exists for the position yet.
        return initFragment(index);
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return initPageTitle(position);
    }

    public Fragment[] getFragments() {
        // This returns the adapter's own array, so changes made by the caller reach the adapter.
        return mFragments;
    }

    public Fragment getFragmentByIndex(int index) {
        // The result is null when the index is out of range or that page has not been instantiated
        // yet.
        Fragment fragment = null;
        if (null != mFragments
                && mFragments.length > 0
                && index >= 0
                && index < mFragments.length) {
            fragment = mFragments[index];
        }
        return fragment;
    }
}
