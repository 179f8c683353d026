/*
 * Searches the locally stored city table and shows the matches in a two-column grid. The search
 * bar's listener calls _search, which either empties the grid or fills it from getCitysByNm.
 * Tapping a result hands the city to selectCity.
 */
package com.welmeto.xsq.activity.city;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.CityInfo;
import com.welmeto.xsq.utils.SysParamsSharedUtils;
import com.welmeto.xsq.widget.adapter.CityAdapter;
import com.welmeto.xsq.widget.search.SearchBar;

import java.util.ArrayList;

/**
 * 搜索城市：按输入的文字找城市名含它的城市。
 */
public class CitySearchActivity extends BaseCityActivity {

    private CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_city_search);
        SearchBar searchBar = (SearchBar) findViewById(R.id.acs_sb);
        searchBar.setSpeedSearch(false);
        searchBar.setOnSearchListener(new CitySearchTextListener(this));
        findViewById(R.id.acs_back).setOnClickListener(new CitySearchBackClickListener(this));
        RecyclerView rv = (RecyclerView) findViewById(R.id.acs_rv);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CityAdapter(this, false);
        adapter.setOmCityItemClickListener(new CityAdapter.OmCityItemClickListener() {
            @Override
            public void onItemClick(CityInfo item) {
                selectCity(item);
            }

            // There is no "more" entry in search results, so this callback does nothing.
            @Override
            public void onMore() {
            }
        });
        rv.setAdapter(adapter);
    }

    void _search(String key) {
        // A null or empty key shows an empty grid rather than every city.
        if (TextUtils.isEmpty(key)) {
            adapter.setCitys(new ArrayList<CityInfo>());
        } else {
            // Each call replaces the whole grid, so the results always match the most recent key
            // only.
            adapter.setCitys(SysParamsSharedUtils.instance().getCitysByNm(key, true));
        }
    }
}
