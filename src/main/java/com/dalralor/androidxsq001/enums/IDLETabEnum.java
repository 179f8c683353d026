/*
 * Static, non-final tab codes 1 to 3 and three image activity codes that start empty; any code can
 * reassign them at runtime.
 */
package com.dalralor.androidxsq001.enums;

/**
 * 
 * @Title: IDLETabEnum
 * @Package com.dalralor.androidxsq001.enums
 * @Description: 闲情IdleTab枚举
 *
 */
public class IDLETabEnum {
    
    public static Integer kAllInSee = 1;
    
    public static Integer kDarma = 2;
    
    public static Integer kMusic = 3;
    
    public static String img_one_actCode = "";
    
    public static String img_two_actCode = "";
    
    public static String img_three_actCode = "";
}
