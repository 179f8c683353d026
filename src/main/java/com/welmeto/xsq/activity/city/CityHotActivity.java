/*
 * Lets the user pick a city from a three-column grid. The grid is first filled from the locally
 * stored city table through getCitys(1). loadCitys then asks the server for changes since the
 * stored last-update timestamp. A non-empty reply is saved and the grid is re-read from storage,
 * so what is shown always comes from the saved table rather than from the raw reply. The pending
 * call is kept in cityCall so that onDestroy can cancel it.
 */
package com.welmeto.xsq.activity.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.CityInfo;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.SysParamsSharedUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.adapter.CityAdapter;

import java.util.List;

import retrofit2.Call;

/**
 * 选择城市：热门城市和“更多城市”。城市表先取本地的，再按上次更新时间向服务器要新的并存下。
 */
public class CityHotActivity extends BaseCityActivity {

    private CityAdapter adapter;
    private Call cityCall;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CityHotActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_hot);
        mActionBar.setActionBarTitle("选择城市");
        mActionBar.addBackActionButton();
        TextView current = (TextView) findViewById(R.id.ach_current);
        current.setText("当前城市：" + XsqUtils.getCityName());
        RecyclerView rv = (RecyclerView) findViewById(R.id.ach_rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CityAdapter(this, true);
        adapter.setOmCityItemClickListener(new CityHotItemClickListener(this));
        rv.setAdapter(adapter);
        // Stored cities are shown at once, so the grid has content while the request is still
        // running.
        adapter.setCitys(SysParamsSharedUtils.instance().getCitys(1));
        loadCitys();
    }

    private void loadCitys() {
        cityCall = Request.getInstance().getApi().getCityInfo(SysParamsSharedUtils.instance().getLastUpCitysTimeStamp());
        Request.getInstance().request(402, cityCall, new LoadingCallback<BaseModel<List<CityInfo>>>(this, false) {
            @Override
            public void onSuccess(BaseModel<List<CityInfo>> response) {
                List<CityInfo> citys = response.getData();
                // A null or empty reply leaves both the stored table and the grid as they are.
                if (citys != null && !citys.isEmpty()) {
                    SysParamsSharedUtils.instance().saveCitys(citys);
                    // The grid is re-read through getCitys(1) after saving, so it shows only what
                    // that filter returns from the saved table.
                    adapter.setCitys(SysParamsSharedUtils.instance().getCitys(1));
                }
            }

            @Override
            public void onFailed(FlowException t) {
                // A failure is only logged, and the grid keeps the stored cities.
                IyouLog.e("ApiEnum.GET_CITY_INFO", t.getRawMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the city request while the activity is being destroyed.
        Request.getInstance().requestCancel(cityCall);
        super.onDestroy();
    }
}
