/*
 * Holds the coordinate-type strings for the Baidu location service and a five-entry float weight
 * array; nothing here computes.
 */
package com.welmeto.xsq.baidu.location.service;

public class Utils {
    /**
     * 使用百度经纬度坐标系统
     */
    public static final String CoorType_BD09LL = "bd09ll";
    /**
     * 使用百度墨卡托坐标系统
     */
    public static final String CoorType_BD09MC = "bd09";
    /**
     * 使用国测局坐标系统
     */
    public static final String CoorType_GCJ02 = "gcj02";

    public static float[] EARTH_WEIGHT = {.1f, .2f, .4f, .6f, .8f}; // 推算计算权重_地球

}
