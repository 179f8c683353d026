/*
 * Shows one guide image per page, picked by the page position from the host activity's bgResids
 * array. Only the page whose position equals lastIndex shows the button, and that button calls the
 * activity's enter. Both numbers travel in the fragment arguments.
 */
package com.welmeto.xsq.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.guide.GuidePageActivity;

/**
 * 引导页的一页；最后一页有进入按钮
 */
public class GuidePageFragmeng extends BaseFragment {

    private static final String POSITION = "position";
    private static final String LAST_INDEX = "lastIndex";

    public GuidePageFragmeng() {
    }

    /**
     * Both values go into arguments rather than fields, so the system restores them when it
     * recreates the fragment through the empty constructor.
     */
    public GuidePageFragmeng(int position, int lastIndex) {
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putInt(LAST_INDEX, lastIndex);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_page, container, false);
        int position = getArguments().getInt(POSITION);
        // The host must be a GuidePageActivity, and position must be a valid index into its
        // bgResids.
        final GuidePageActivity activity = (GuidePageActivity) getActivity();
        ((ImageView) rootView.findViewById(R.id.fas_txt)).setImageResource(activity.bgResids[position]);
        View button = rootView.findViewById(R.id.fgp_btn);
        // With lastIndex 2, pages 0 and 1 hide the button and page 2 shows it.
        if (position == getArguments().getInt(LAST_INDEX)) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.enter();
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
        return rootView;
    }
}
