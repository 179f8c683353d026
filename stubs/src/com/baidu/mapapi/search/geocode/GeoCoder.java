// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.geocode.GeoCoder, which Maven
// Central does not serve. Geocoding is done by the map provider's server, which is not there, so a
// search finds nothing: the listener gets, on the main thread, a result for the address with no
// location.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (listener == null || option == null || option.address == null) {
            return false;
        }
        final OnGetGeoCoderResultListener target = listener;
        final GeoCodeResult result = new GeoCodeResult(option.address, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onGetGeoCodeResult(result);
            }
        });
        return true;
    }
}
