/*
 * Feeds search-bar text to CitySearchActivity.
 */
package com.welmeto.xsq.activity.city;

import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.widget.search.SearchBar;

import java.util.List;

class CitySearchTextListener implements SearchBar.OnSearchListener {
    final CitySearchActivity activity;

    CitySearchTextListener(CitySearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty; submitting does nothing beyond the search already run on each edit.
     */
    @Override
    public void search(String key) {

    }

    @Override
    public void afterTextChanged(String key) {
        // The search runs again after every text change.
        activity._search(key);
    }

    @Override
    public void speedSearch(String key, List<ActModel> datas) {

    }
}
