/*
 * Routes hot-city list events to CityHotActivity: tapping a city selects it, and "more" opens
 * CityMoreActivity for a result under request code 5555.
 */
package com.welmeto.xsq.activity.city;

import android.content.Intent;

import com.welmeto.xsq.model.CityInfo;
import com.welmeto.xsq.widget.adapter.CityAdapter;

class CityHotItemClickListener implements CityAdapter.OmCityItemClickListener{
    final CityHotActivity activity;

    CityHotItemClickListener(CityHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(CityInfo city) {
        this.activity.selectCity(city);
    }
    @Override
    public void onMore(){
        this.activity.startActivityForResult(new Intent(this.activity,CityMoreActivity.class),5555);
    }

}
