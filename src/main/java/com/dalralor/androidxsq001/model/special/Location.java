/*
 * Plain data holder pairing a current location string with its city code.
 */
package com.dalralor.androidxsq001.model.special;

public class Location {
    /**
     * location：当前地理位置
     * cityCd：地理位置的城市编码
     */
    public String location;
    public String cityCd;
}
