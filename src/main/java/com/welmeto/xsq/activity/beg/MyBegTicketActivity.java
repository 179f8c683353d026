/*
 * Hosts three ask-ticket list fragments in a tabbed ViewPager and picks the starting tab from the
 * launch intent. The fragments list and the titles array are indexed by the same position, so a
 * tab added to one must be added to the other in the same order.
 */
package com.welmeto.xsq.activity.beg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.fragment.begTicket.AllBegFragment;
import com.welmeto.xsq.fragment.begTicket.NoOrderFragment;
import com.welmeto.xsq.fragment.begTicket.NoPayFragment;
import com.welmeto.xsq.widget.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的求票：全部（type 0）、待支付（type 1）、未接单（type 2）三页。
 * "isAll" 为 true（从"我的"进入）时停在全部；付完定金进入时（不带参数）停在未接单，刚付的求票在那里。
 */
public class MyBegTicketActivity extends ActionBarActivity {

    public static final String EXTRA_IS_ALL = "isAll";

    private final List<Fragment> fragments = new ArrayList<>();
    private final String[] titles = {"全部", "待支付", "未接单"};

    /**
     * This overload passes false, which opens on the third tab.
     */
    public static void startActivity(Activity activity) {
        startActivity(activity, false);
    }

    public static void startActivity(Activity activity, boolean isAll) {
        Intent intent = new Intent(activity, MyBegTicketActivity.class);
        intent.putExtra(EXTRA_IS_ALL, isAll);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_beg_ticket);
        mActionBar.setActionBarTitle("我的求票");
        mActionBar.addBackActionButton();
        TabFragmentPagerAdapter.clearFm(getSupportFragmentManager());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragments.add(new AllBegFragment());
        fragments.add(new NoPayFragment());
        fragments.add(new NoOrderFragment());
        // Keeps one page on each side alive, so when the middle tab is showing, all three
        // fragments stay attached.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The default of false means a missing extra also lands on index 2, the third tab. The
        // jump is unanimated, so no swipe from the first tab is shown.
        if (!getIntent().getBooleanExtra(EXTRA_IS_ALL, false)) {
            viewPager.setCurrentItem(2, false);
        }
    }
}
