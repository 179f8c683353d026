/*
 * Holds one city from a city list and derives display values from it: the city code without any
 * decimal part, a name that is never null, a two-line list label, a hot flag and a name match in
 * either direction.
 */
package com.welmeto.xsq.model;

import android.text.TextUtils;

//城市信息
public class CityInfo {
    public CityInfo(String cityCode) {
        this.cityCode = cityCode;
    }

    private String imgUrl;
    public String getImgUrl() {
        return imgUrl;
    }
    private String lastUpdateTm;      //最后更新时间
    private String cityEname;//英文名称
    private String cityCode; //城市码
    private String cityName; //城市名
    private String type;//城市类型，"1" 为热门
    public String getCityCode() {
    	// Keeps only the part before the first dot and writes it back to the field, so "101.0"
    	// becomes "101" for this and every later call.
    	if(cityCode.contains(".")){
    		cityCode=cityCode.split("\\.")[0];
    	}
        return cityCode;
    }

    public String getCityName() {
        // Returns "" instead of null, which getItemTxt relies on to build its label.
        return TextUtils.isEmpty(cityName) ? "":cityName;
    }

    public String getItemTxt(){
        // With an English name the label has two lines, such as "Beijing" above the city name;
        // without one it is the city name alone.
        return (TextUtils.isEmpty(cityEname) ? "" : cityEname+"\n")+getCityName();
    }

    public boolean isHot(){
        // Only the string "1" counts as hot; a null type gives false.
        return TextUtils.equals("1",type);
    }

    /**
     * 比较BaiduName
     */
    public boolean compareBDName(String name, boolean isSearch) {
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(name)) {
            // With isSearch the city name must contain the query; otherwise the given name must
            // contain the city name, so a city name "上海" matches the name "上海市". An empty value on
            // either side gives false.
            return isSearch ? cityName.contains(name) : name.contains(cityName);
        }
        return false;
    }

    /**
     * 最后更新时间
     */
    public String getLastUpdateTm() {
        if (TextUtils.isEmpty(lastUpdateTm)) {
            // Fills in the current time in epoch seconds and keeps it, so repeated calls return
            // the same value.
            lastUpdateTm = String.valueOf(System.currentTimeMillis() / 1000);
        }
        return lastUpdateTm;
    }
}
