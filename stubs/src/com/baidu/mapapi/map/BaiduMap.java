// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BaiduMap, which Maven Central does not
// serve. The real map is a native renderer; this one keeps the overlays in a list, the centre and
// zoom, and the my-location point, and has its MapView draw them and report marker taps.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private OnMarkerClickListener markerClickListener;
    private MyLocationData locationData;
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            view.invalidate();
        }
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        // Drawn at once here, whereas the real BaiduMap shows the my-location point only after
        // setMyLocationEnabled(true).
        this.locationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // The new centre and zoom take effect at once, with no animation, unlike the real
        // animateMapStatus.
        if (update.status.target != null) {
            target = update.status.target;
        }
        if (update.status.zoom > 0) {
            zoom = update.status.zoom;
        }
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    List<Overlay> getOverlays() {
        return overlays;
    }

    boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
