package com.dalralor.androidxsq001.enums;

/**
 * 
 * @Title: ActivityEnum
 * @Package com.dalralor.androidxsq001.enums
 * @Description: 活动相关枚举常量
 *
 */
public class ActivityEnum {
}
