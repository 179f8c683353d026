// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MarkerOptions, which Maven Central does
// not serve.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private Bundle extraInfo;
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean perspective;

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        if (position == null || icon == null) {
            throw new IllegalArgumentException("marker needs a position and an icon");
        }
        // perspective is not passed to the Marker, so no perspective scaling happens here, unlike
        // the SDK.
        return new Marker(map, extraInfo, position, icon);
    }
}
