// Stand-in for the Baidu map SDK view com.baidu.mapapi.map.MapView, which Maven Central does not
// serve. A plain View: it draws the markers of its BaiduMap at their places around the map centre
// (Web Mercator at the map's zoom, as web maps do), the my-location point, and passes a tap on a
// marker to the map's OnMarkerClickListener. No map tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed = true;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        // Only clears the overlays, whereas the real onDestroy also releases the map's native
        // resources.
        map.clear();
    }

    /** Screen position of a point, relative to this view. */
    PointF toScreen(LatLng point) {
        MapStatus status = map.getMapStatus();
        double scale = 256 * Math.pow(2, status.zoom) * getResources().getDisplayMetrics().density;
        double dx = (mercatorX(point.longitude) - mercatorX(status.target.longitude)) * scale;
        double dy = (mercatorY(point.latitude) - mercatorY(status.target.latitude)) * scale;
        return new PointF((float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy));
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!resumed) {
            return;
        }
        MyLocationData location = map.getLocationData();
        if (location != null) {
            PointF p = toScreen(new LatLng(location.latitude, location.longitude));
            float density = getResources().getDisplayMetrics().density;
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
            paint.setColor(Color.rgb(0x2b, 0x85, 0xe4));
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.getIcon().getBitmap();
                PointF p = toScreen(marker.getPosition());
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing here pans or pinch-zooms the map, unlike the real MapView, so the centre and
        // zoom change only through BaiduMap.animateMapStatus. A finger that moves between down and
        // up still counts as a tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Marker hit = markerAt(event.getX(), event.getY());
            if (hit != null) {
                map.clickMarker(hit);
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The topmost (last drawn) marker whose icon covers the point. */
    private Marker markerAt(float x, float y) {
        List<Overlay> overlays = map.getOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                Bitmap icon = marker.getIcon().getBitmap();
                PointF p = toScreen(marker.getPosition());
                if (x >= p.x - icon.getWidth() / 2f && x <= p.x + icon.getWidth() / 2f
                        && y >= p.y - icon.getHeight() && y <= p.y) {
                    return marker;
                }
            }
        }
        return null;
    }
}
