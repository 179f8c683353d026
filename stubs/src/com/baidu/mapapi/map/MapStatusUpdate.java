// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapStatusUpdate, which Maven Central
// does not serve: a change of the map's status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
