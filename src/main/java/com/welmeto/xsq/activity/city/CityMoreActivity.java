/*
 * Shows the cities returned by getCitys(2) in a two-column grid, read once from local storage and
 * with no network request. The search entry and item taps are handled by listener classes that
 * receive this activity.
 */
package com.welmeto.xsq.activity.city;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.utils.SysParamsSharedUtils;
import com.welmeto.xsq.widget.adapter.CityAdapter;

/**
 * 更多城市：非热门城市两列列表，顶部搜索入口。
 */
public class CityMoreActivity extends BaseCityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_more);
        mActionBar.setActionBarTitle("更多城市");
        mActionBar.addBackActionButton();
        findViewById(R.id.acm_search).setOnClickListener(new CityMoreSearchClickListener(this));
        RecyclerView rv = (RecyclerView) findViewById(R.id.acm_rv);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        CityAdapter adapter = new CityAdapter(this, false);
        adapter.setOmCityItemClickListener(new CityMoreItemClickListener(this));
        rv.setAdapter(adapter);
        // The grid is filled only here, so a later change to the stored table does not show until
        // this screen is opened again.
        adapter.setCitys(SysParamsSharedUtils.instance().getCitys(2));
    }
}
