/*
 * Shows one cinema list page per area in a ViewPager, each page a ListCinemaFragment built from
 * the film id and that area's code. Area data arrives through setData, and initData builds the
 * pages only once the view is ready: at once if isPrepared is true, otherwise later from lazyLoad.
 * Callers reach a page's cinema list by area code through getData and setListDate, which map the
 * code to a pager position with getPosition. Page selection follows the tabs of
 * MovieChooseCinemaActivity in both directions, and isSetCurrentItem marks programmatic changes so
 * they are not sent back to the activity.
 */
package com.welmeto.movie.ui.cinema;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.movie.model.AreaModel;
import com.welmeto.movie.model.MovieMapListItemModel;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.fragment.MFragmentPagerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ListChooseCinemaFragment extends LazyLoadBaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * Backing list for the pages, where index i is page i. It is created in onCreate, so setData
     * must not run before onCreate.
     */
    private List<AreaModel> mList;

    /**
     * Set by setCurrentItem just before a programmatic page change and cleared by the next
     * onPageSelected, so that one selection is not forwarded back to the activity.
     */
    private boolean isSetCurrentItem;
    private MFragmentPagerAdapter mAdapter;
    private int filmId;

    public static ListChooseCinemaFragment newInstance(int filmId) {
        ListChooseCinemaFragment fragment = new ListChooseCinemaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("filmId", filmId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments that newInstance puts in the bundle.
        filmId = getArguments().getInt("filmId");
        mList = new ArrayList<>();
    }

    public void setData(List<AreaModel> list) {
        // Clearing first means a null list leaves no areas rather than keeping the old ones.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // If the view is not ready yet, the pages are built later by lazyLoad.
        if (isPrepared)
            initData();

    }


    @Override
    protected void lazyLoad() {
        // With no areas no adapter is set, so mAdapter stays null and getData and setListDate do
        // nothing.
        if (mList != null && !mList.isEmpty())
            initData();

    }

    private void initData() {
        final int size = mList.size();
        // The limit equals the page count, so every area page stays alive once it is created.
        viewPager.setOffscreenPageLimit(size);
        // Each call replaces the adapter, so every setData after the view is ready rebuilds all
        // pages.
        mAdapter =new MFragmentPagerAdapter(getChildFragmentManager(), size) {
            @Override
            public CharSequence initPageTitle(int position) {
                return null;
            }

            @Override
            public Fragment initFragment(int position) {
                // The area code is read from mList when the page is created, so page i shows the
                // cinemas of area i.
                return ListCinemaFragment.newInstance(filmId,mList.get(position).getAreaCode());
            }

        };
        viewPager.setAdapter(mAdapter);
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_choose_cinema, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        return v;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        final Activity activity = getActivity();
        // Only sync the tab when the page change came from the user, not from setCurrentItem
        if (!isSetCurrentItem) {
            if (activity != null && activity instanceof MovieChooseCinemaActivity) {
                ((MovieChooseCinemaActivity) activity).tabToPage(position);
            }
        }
        // The flag is reset on every selection, whether or not the selection was forwarded.
        isSetCurrentItem = false;
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Returns null when there is no adapter, when the code is not in mList, or when the slot is
     * empty or holds another fragment type.
     */
    public List<MovieMapListItemModel> getData(String areaId) {


        if (mAdapter != null) {
            Fragment[] fragments = mAdapter.getFragments();
            int position = getPosition(areaId);
            if (fragments != null && position >= 0 && position < fragments.length) {
                Fragment fragment = fragments[position];
                if (fragment != null && fragment instanceof ListCinemaFragment) {
                    return ((ListCinemaFragment) fragment).getData();
                }
            }
        }
        return null;
    }

    private int getPosition(String areaId) {
        int size = mList != null ? mList.size() : 0;
        int position=-1;
        // Linear search in which the first match wins for duplicate codes. TextUtils.equals treats
        // two nulls as equal, so a null areaId matches the first area whose code is null. Returns
        // -1 when nothing matches.
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(mList.get(i).getAreaCode(), areaId)) {
                position=i;
                break;
            }
        }
       return position;
    }

    /**
     * Puts the data into the page for areaId, and is ignored silently in the same cases where
     * getData returns null.
     */
    public void setListDate(List<MovieMapListItemModel> data, String areaId) {
        if (mAdapter != null) {
            Fragment[] fragments = mAdapter.getFragments();
            int position = getPosition(areaId);
            if (fragments != null && position >= 0 && position < fragments.length) {
                Fragment fragment = fragments[position];
                if (fragment != null && fragment instanceof ListCinemaFragment) {
                     ((ListCinemaFragment) fragment).setData(data);
                }
            }
        }

    }


    public void setCurrentItem(int currentItem) {
        // Skipping the page already shown keeps isSetCurrentItem from being set when no selection
        // change follows.
        if (viewPager != null && viewPager.getCurrentItem() != currentItem) {
            isSetCurrentItem = true;
            viewPager.setCurrentItem(currentItem);
        }
    }
}
