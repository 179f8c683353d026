/*
 * Routes city taps on the full city list to CityMoreActivity's selectCity.
 */
package com.welmeto.xsq.activity.city;

import com.welmeto.xsq.model.CityInfo;
import com.welmeto.xsq.widget.adapter.CityAdapter;

class CityMoreItemClickListener implements CityAdapter.OmCityItemClickListener{
    final CityMoreActivity activity;

    CityMoreItemClickListener(CityMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(CityInfo city) {
        this.activity.selectCity(city);
    }

    /**
     * Left empty because this list has no further "more" level.
     */
    @Override
    public void onMore(){ }

}
