// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.geocode.GeoCodeResult, which
// Maven Central does not serve. The address looked up and its location, null when not found.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult {
    private final String address;
    private final LatLng location;

    GeoCodeResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
