/*
 * Hosts two child fragments in one container: the quick search is always added, and a
 * BegSearchFragment is laid over it while a search is open. Bus events drive the switch, with
 * GoSearchEvent opening the result page and BackSearchEvent closing it. isVisibleToUser is
 * remembered so the quick search gets the right visibility hint whichever child is showing.
 */
package com.welmeto.xsq.fragment.begTicket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.model.eventbus.BackSearchEvent;
import com.welmeto.xsq.model.eventbus.GoSearchEvent;
import com.welmeto.xsq.utils.Constants;
import com.welmeto.xsq.utils.SharedValueUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 求票tab：快速搜索页，求票时换成搜索结果页，取消后换回
 */
public class BegTicketFragment extends BaseFragment {

    private static final String TAG_QUICK = "quickSearch";
    private static final String TAG_BEG = "begSearch";

    private QuickSearchFragment quickSearchFragment;
    private BegSearchFragment begSearchFragment;
    private boolean isVisibleToUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so events still arrive while the view is torn
        // down.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_beg_ticket, container, false);
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager already holds the fragments, so they are looked up by
        // tag before anything is added, which keeps a second quick search from stacking up.
        quickSearchFragment = (QuickSearchFragment) fm.findFragmentByTag(TAG_QUICK);
        begSearchFragment = (BegSearchFragment) fm.findFragmentByTag(TAG_BEG);
        if (quickSearchFragment == null) {
            quickSearchFragment = new QuickSearchFragment();
            fm.beginTransaction().add(R.id.fbt_container, quickSearchFragment, TAG_QUICK).commit();
        }
        // The pager may set the hint before the view exists, so the stored value is handed over
        // here, but not while the result page covers the quick search.
        if (begSearchFragment == null) {
            quickSearchFragment.userVisibleHint(isVisibleToUser);
        }
        return rootView;
    }

    /**
     * The pager calls this when the tab is shown or left; the quick search only searches while
     * it is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (quickSearchFragment != null && begSearchFragment == null) {
            quickSearchFragment.userVisibleHint(isVisibleToUser);
        }
    }

    @Subscribe
    public void onEvent(GoSearchEvent event) {
        // BegSearchFragment reads the keyword when it resumes
        SharedValueUtils.saveString(Constants.KEYWORD, event.keyword);
        // The keyword is saved before this guard, so a repeated search while the result page is
        // open still updates it.
        if (quickSearchFragment == null || begSearchFragment != null) {
            return;
        }
        quickSearchFragment.userVisibleHint(false);
        begSearchFragment = new BegSearchFragment();
        // commitAllowingStateLoss lets the switch happen even when the event arrives after the
        // state was saved, where commit would throw.
        getChildFragmentManager().beginTransaction()
                .hide(quickSearchFragment)
                .add(R.id.fbt_container, begSearchFragment, TAG_BEG)
                .commitAllowingStateLoss();
    }

    @Subscribe
    public void onEvent(BackSearchEvent event) {
        if (begSearchFragment == null) {
            return;
        }
        getChildFragmentManager().beginTransaction()
                .remove(begSearchFragment)
                .show(quickSearchFragment)
                .commitAllowingStateLoss();
        // Clearing the field lets the next GoSearchEvent open a result page again and lets
        // setUserVisibleHint reach the quick search.
        begSearchFragment = null;
        quickSearchFragment.userVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
