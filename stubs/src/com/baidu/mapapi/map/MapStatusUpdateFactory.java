// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapStatusUpdateFactory, which Maven
// Central does not serve.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
