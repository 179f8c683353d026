/*
 * Stores the city list, the home navigation list and app update info as Gson JSON strings in one
 * private SharedPreferences file. The city list is also kept decoded in mCitys after the first
 * read. saveCitys clears that cache so the next getCitys reloads it from storage. The timestamp
 * getters return the last-update time taken from the first element of the list last saved. The
 * navigation timestamp key is prefixed with the app version code, so after a version change it
 * reads "" until the next save. The navigation data key itself has no prefix.
 */
package com.welmeto.xsq.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.model.CityInfo;
import com.welmeto.xsq.model.InitAppModel;
import com.welmeto.xsq.model.home.HomeNavigationModel;

import java.util.ArrayList;
import java.util.List;

public class SysParamsSharedUtils {
    private final String FILE_NAME = "sysparams_shared_preferences";
    private final int MODE = Context.MODE_PRIVATE;

    /**
     * Holds the decoded city list lazily. Null means it has not been loaded yet or saveCitys has
     * invalidated it.
     */
    private List<CityInfo> mCitys;

    private SysParamsSharedUtils() {

    }

    public static SysParamsSharedUtils instance() {
        return Holder.INSTANCE;
    }

    protected SharedPreferences getSharedPreferences() {
        return XsqApplicationLike.instance().getApplication().getSharedPreferences(FILE_NAME, MODE);
    }

    /**
     * 存储城市信息
     */
    public void saveCitys(List<CityInfo> citys) {
        // A null or empty list is ignored, so the stored cities and the cache stay as they were.
        if (citys == null || citys.isEmpty()) {
            return;
        }

        Gson gson = new Gson();
        String cityJson = gson.toJson(citys);

        if (!TextUtils.isEmpty(cityJson)) {
            // The cache is cleared before the write so getCitys cannot go on returning the
            // previous list.
            mCitys = null;
            Editor editor = getSharedPreferences().edit();
            editor.putString("city_info", cityJson);
            // Only the first city's update time is stored as the timestamp for the whole list.
            editor.putString("city_time_stamp", citys.get(0).getLastUpdateTm());
            editor.commit();
        }
    }

    /**
     * 最新更新城市
     */
    public String getLastUpCitysTimeStamp() {
        String cityTimeStamp = getSharedPreferences().getString("city_time_stamp", "");
        return cityTimeStamp;
    }

    /**
     * 根据百度城市名获取对应的城市
     */
    public List<CityInfo> getCitysByNm(String bdName, boolean isSearch) {
        // Always returns a new list, which is empty when nothing is stored. Matching is left to
        // CityInfo.compareBDName, with isSearch passed through.
        List<CityInfo> searchCitys = new ArrayList<CityInfo>();
        List<CityInfo> citys = getCitys(0);

        if (citys == null || citys.isEmpty()) {
            return searchCitys;
        }

        for (CityInfo city : citys) {
            if (city.compareBDName(bdName, isSearch)) {
                searchCitys.add(city);
            }
        }

        return searchCitys;
    }

    /**
     * type 0 returns all cities, 1 returns hot cities, 2 returns the rest, and any other value
     * returns an empty list. The list is new each time, but the CityInfo objects are the cached
     * ones, so changing them affects later calls.
     */
    public List<CityInfo> getCitys(int type) {
        List<CityInfo> citysSelected = new ArrayList<CityInfo>();

        if (mCitys == null) {
            String cityJson = getSharedPreferences().getString("city_info", null);
            if (!TextUtils.isEmpty(cityJson)) {
                try {
                    Gson gson = new Gson();
                    mCitys = gson.fromJson(cityJson, new TypeToken<List<CityInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (mCitys == null || mCitys.isEmpty()) {
            return citysSelected;
        }

        switch (type) {
            case 0:
                citysSelected.addAll(mCitys);
                break;
            // When any cities are stored, the hot list always ends with the "-999" marker entry,
            // even if no city is hot, so it is never empty.
            case 1:
                for (CityInfo city : mCitys) {
                    if (city.isHot()) {
                        citysSelected.add(city);
                    }
                }

                // 作为一个标示
                citysSelected.add(new CityInfo("-999"));
                break;
            case 2:
                for (CityInfo city : mCitys) {
                    if (!city.isHot()) {
                        citysSelected.add(city);
                    }
                }
                break;
            default:
                break;
        }

        return citysSelected;
    }

    /**
     * 最新更新的导航栏
     */
    public String getLastUpNavigationTimeStamp(Context context) {
        // The key prefix comes from the version code of the given context and must match the
        // prefix saveNavigations writes.
        String navigationTimeStamp = getSharedPreferences().getString(SystemUtils.getAppVersionCd(context) + "navigation_time_stamp", "");
        return navigationTimeStamp;
    }

    public void saveNavigations(List<HomeNavigationModel> navigations) {
        if (navigations == null || navigations.isEmpty()) {
            return;
        }

        Editor editor = getSharedPreferences().edit();

        // As with cities, only the first element's update time is saved as the list's timestamp.
        String upNavigationTimeStamp = navigations.get(0).getLastUpdateTm();
        Gson gson = new Gson();
        String navigationsJson = gson.toJson(navigations);

        editor.putString("navigation_info", navigationsJson);
        // Builds the key the same way as getLastUpNavigationTimeStamp, but always from the
        // application context.
        editor.putString(SystemUtils.getAppVersionCd(XsqApplicationLike.instance().getApplication()) + "navigation_time_stamp", upNavigationTimeStamp);
        editor.commit();
    }

    /**
     * Unlike getCitys, returns null rather than an empty list when nothing is stored or the JSON
     * fails to parse.
     */
    public List<HomeNavigationModel> getNavigations() {
        List<HomeNavigationModel> navigations = null;
        String navigationsJson = getSharedPreferences().getString("navigation_info", null);

        if (TextUtils.isEmpty(navigationsJson)) {
            return navigations;
        }

        // The exception is swallowed, so corrupt stored data reads the same as no data.
        try {
            Gson gson = new Gson();
            navigations = gson.fromJson(navigationsJson, new TypeToken<List<HomeNavigationModel>>() {
            }.getType());
        } catch (Exception e) {
        }

        return navigations;
    }

    public void saveUpAppInfo(InitAppModel upApp) {
        if (upApp == null) {
            return;
        }

        Editor edit = getSharedPreferences().edit();
        Gson gson = new Gson();
        String upAppStr = gson.toJson(upApp);

        edit.putString("upapp_info", upAppStr);
        edit.commit();
    }

    /**
     * Returns null when nothing has been saved or the stored JSON cannot be parsed.
     */
    public InitAppModel getUpAppInfo() {
        InitAppModel upApp = null;
        String upAppStr = getSharedPreferences().getString("upapp_info", null);

        if (TextUtils.isEmpty(upAppStr)) {
            return upApp;
        }

        try {
            Gson gson = new Gson();
            upApp = gson.fromJson(upAppStr, InitAppModel.class);
        } catch (Exception e) {
        }

        return upApp;
    }

    /**
     * 静态内部类实现懒加载单例，由类加载保证线程安全
     */
    private static class Holder {
        static final SysParamsSharedUtils INSTANCE = new SysParamsSharedUtils();
    }
}
