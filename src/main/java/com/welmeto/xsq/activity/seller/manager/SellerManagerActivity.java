/*
 * Seller centre with two swipeable tabs, order management and the ticket warehouse, each a
 * fragment. onCreate wires the tab strip and pager, then hands a login listener to checkLlogin.
 * The pages are built in initData, which fills the shared fragments list once and binds the pager
 * adapter and tabs to it.
 */
package com.welmeto.xsq.activity.seller.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.widget.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家中心：订单管理（SellerOdListFragment）和票品仓库（SellerWareHourseListFragment）两页，需登录。
 */
public class SellerManagerActivity extends ActionBarActivity {

    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed by pager position, so its order and length must match the fragments added in
     * initData.
     */
    private final String[] titles = {"订单管理", "票品仓库"};
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SellerManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_manager);
        mActionBar.setActionBarTitle("卖家中心");
        mActionBar.addBackActionButton();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Called before any adapter is attached, with the same support fragment manager that the
        // pager adapter is later given.
        TabFragmentPagerAdapter.clearFm(getSupportFragmentManager());
        checkLlogin(new SellerManagerLoginListener(this));
    }

    void initData() {
        // This guard stops a second call from appending duplicate fragments or rebinding the
        // adapter.
        if (!fragments.isEmpty()) {
            return;
        }
        fragments.add(new SellerOdListFragment());
        fragments.add(new SellerWareHourseListFragment());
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
        // Tab labels come from getPageTitle, so this must run after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
    }
}
