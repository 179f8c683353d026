/*
 * An empty "activity" tab for the circle page: onCreateView only inflates a fixed layout. The
 * factory takes the page's CommunityScrollView and stores it on the new instance.
 */
package com.welmeto.community.ui.cm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.community.CommunityScrollView;

/**
 * 圈子页的“活动”标签。圈子的活动由圈子页头部（actInfo）展示；CommApi 没有圈子活动列表的接口，
 * 这里只显示空页。
 */
public class CommMainActivityFragment extends Fragment {
    private CommunityScrollView scrollView;

    public static Fragment newInstance(CommunityScrollView scrollView) {
        CommMainActivityFragment fragment = new CommMainActivityFragment();
        fragment.scrollView = scrollView;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_comm_main_activity, container, false);
    }
}
