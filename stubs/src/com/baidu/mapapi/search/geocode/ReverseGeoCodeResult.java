// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.geocode.ReverseGeoCodeResult,
// which Maven Central does not serve. The app only names the type.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
}
