// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.OverlayOptions, which Maven Central
// does not serve. Describes an overlay; BaiduMap.addOverlay turns it into one.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}
