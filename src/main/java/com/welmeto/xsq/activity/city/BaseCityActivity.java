/*
 * Base for city-picking screens: it saves the chosen city and closes with RESULT_OK. An OK result
 * from a screen it started closes it as well, so the chain of screens unwinds together.
 */
package com.welmeto.xsq.activity.city;

import android.content.Intent;
import android.text.TextUtils;

import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.model.CityInfo;
import com.welmeto.xsq.utils.SharedValueUtils;

public class BaseCityActivity extends ActionBarActivity {
    public void selectCity(CityInfo city) {
        // A null city is ignored without any message.
        if (city != null) {
            // A city with an empty code is not saved; the toast names the city and asks the user
            // to contact support.
            if(!TextUtils.isEmpty(city.getCityCode())) {
                SharedValueUtils.saveString("cityCode", city.getCityCode());
                SharedValueUtils.saveString("cityName", city.getCityName());
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.toast(city.getCityName() + "城市ID为空，请联系客服");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, so an OK from any child screen closes this one too.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
