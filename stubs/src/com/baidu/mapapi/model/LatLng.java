// Stand-in for the Baidu map SDK class com.baidu.mapapi.model.LatLng, which Maven Central does not
// serve.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
