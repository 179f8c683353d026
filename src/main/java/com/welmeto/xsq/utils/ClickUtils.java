/*
 * Debounces clicks with one shared timestamp: a click that comes within the interval after the
 * last accepted click is reported as fast.
 */
package com.welmeto.xsq.utils;

/**
 * 校验页面时间，用于按钮点击后多久才能再次点击。
 * 
 */
public class ClickUtils {
	
    private static long lastClickTime;  
    private static long intervalTime = 1000;
    private static long bottomClickTime = 500;
    /**
     * 防止事件点击过快(单位:毫秒)
     * @return 是否快速点击
     */
    public static boolean isFastClick() {
    	return isFastClick(intervalTime);
    }
    
    /**
     * 防止底部弹出菜单点击过快(单位:毫秒)
     * @return 是否快速点击
     */
    public static boolean isFastBottomClick() {
    	return isFastClick(bottomClickTime);
    }
    
    private static boolean isFastClick(long intervalTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Fast clicks do not move lastClickTime, so the window counts from the last accepted
        // click; a gap of zero or less is accepted.
        if ( 0 < timeD && timeD <= intervalTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
	
}
