/*
 * Lists the user's orders in tabs, one tab per order status from the "status" system parameter,
 * plus a final movie-ticket tab with code MOVIE_STATUS. onCreate binds the tab bar and pager and
 * hands a login listener to checkLlogin. initData builds three parallel lists (fragments, titles,
 * codes), where index i in each refers to the same tab, then attaches an adapter and selects the
 * tab whose code matches the EXTRA_STATUS extra.
 */
package com.welmeto.xsq.activity.buy.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.activity.base.BaseTabFragmentPagerActivity;
import com.welmeto.xsq.activity.buy.member.movie.MovieOrderFragment;
import com.welmeto.xsq.model.CustomerservItem;
import com.welmeto.xsq.utils.sysparams.EnumSystemParam;
import com.welmeto.xsq.utils.sysparams.ParamLoader;
import com.welmeto.xsq.widget.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：按订单状态（系统参数 "status"）分页，最后一页为电影票订单（状态码 -100）。
 */
public class MemberOdClassifyActivity extends BaseTabFragmentPagerActivity {

    /**
     * An extra holding a status code; initData looks it up in codes to pick the starting tab.
     */
    public static final String EXTRA_STATUS = "statusCode";
    /** 电影票订单页的状态码 */
    public static final int MOVIE_STATUS = -100;

    /**
     * fragments, titles and codes are filled together, so the same index gives a tab's page, its
     * label and its status code.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MemberOdClassifyActivity.class));
    }

    public static void startActivity(Context context, int statusCode) {
        Intent intent = new Intent(context, MemberOdClassifyActivity.class);
        intent.putExtra(EXTRA_STATUS, statusCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_od_classify);
        mActionBar.setActionBarTitle("我的订单");
        mActionBar.addBackActionButton();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        checkLlogin(new MemberOdClassifyLoginListener(this));
    }

    void initData() {
        // Once the pages are built, a repeated call returns here; building again would add every
        // tab a second time.
        if (!fragments.isEmpty()) {
            return;
        }
        List<CustomerservItem> status = XsqApplicationLike.instance()
                .getListSysParam(new ParamLoader<CustomerservItem>(EnumSystemParam.STATUS));
        // If the status parameter is missing, only the movie tab is built.
        if (status != null) {
            for (CustomerservItem item : status) {
                fragments.add(MemberOdListFragment.newInstance(String.valueOf(item.getCode())));
                titles.add(item.getName());
                codes.add(item.getCode());
            }
        }
        // The movie tab is always added last, after the status tabs.
        fragments.add(MovieOrderFragment.newInstance());
        titles.add("电影票");
        codes.add(MOVIE_STATUS);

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
                return titles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Without the extra the code defaults to 0, and indexOf returns -1 for an unknown code.
        // For example, with three status tabs, MOVIE_STATUS is found at index 3.
        int index = codes.indexOf(getIntent().getIntExtra(EXTRA_STATUS, 0));
        // Index 0 is already the current tab and -1 means not found, so only positive indexes move
        // the pager.
        if (index > 0) {
            viewPager.setCurrentItem(index, false);
        }
    }
}
