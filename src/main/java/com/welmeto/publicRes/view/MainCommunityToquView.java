/*
 * Static home-page section. It inflates its layout, sets a fixed bilingual title with the more
 * button hidden, and opens CommToquActivity when its content area is tapped. It loads no data.
 */
package com.welmeto.publicRes.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.cm.CommToquActivity;
import com.welmeto.xsq.fragment.home.homepage.HomeItemTitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MainCommunityToquView extends FrameLayout {
    private HomeItemTitleView hvTitle;
    private TextView title;
    private TextView btJoin;
    private ImageView svImg;
    private View rootView;

    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once, whichever
     * constructor Android calls.
     */
    public MainCommunityToquView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView();
    }

    public MainCommunityToquView(Context context) {
        this(context, null);
    }

    public MainCommunityToquView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void addView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout directly to the FrameLayout, so
        // findViewById on this view finds its children.
        View v = mInflater.inflate(R.layout.layout_main_community_toqu_view, this);
        assignViews(v);
    }

    private void assignViews(View v) {
        hvTitle = (HomeItemTitleView) findViewById(R.id.hitv_title);
        // The title is fixed in code: a Chinese heading plus a bold and a normal English part.
        hvTitle.setTitleCn("同趣社群");
        hvTitle.setTitleEnBold("Hot");
        hvTitle.setTitleEnNormal("Group");
        hvTitle.hideMoreBtn();
        rootView = findViewById(R.id.content);
        // The whole content area acts as one button that starts CommToquActivity from this view's
        // context.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                getContext().startActivity(new Intent(getContext(), CommToquActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


}
