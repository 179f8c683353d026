/*
 * Static helpers for views. They set visibility only when it changes, convert between dip and px
 * through DimenUtils, hide the soft keyboard for an Activity's window, and tint an ImageView or
 * TextView to a grey level. They also show a PopupWindow below an anchor: the shorter
 * showAsDropDown overloads chain into the five-argument one with zero offsets and gravity 0, and
 * that one picks a PopupWindow call by platform version. No method keeps state.
 */
package com.welmeto.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ViewUtils {
	
	/**
	 * 修改可见
	 */
	public static void changeVisibility(View v,int visibility){
		// Skipping a null view or an unchanged value means repeated calls with the same visibility
		// leave the view untouched.
		if(v!=null && visibility!=v.getVisibility()){
			v.setVisibility(visibility);
		}
	}
	
	/**
	 * dip转换px
	 */
	public static int dip2px(Context context, float dipValue) {
        return DimenUtils.dip2px( context,  dipValue);
	}
	
	/**
	 * px转换dip
	 */
	public static int px2dip(Context context, float pxValue) {
        return DimenUtils.px2dip( context,  pxValue);
	}
	
	/**
	 * 隐藏键盘
	 */
	public static void hideSoftInputFromWindow(Context context){
		try {
			// peekDecorView returns null before the decor view exists, and then nothing is hidden.
			// Any exception, such as a ClassCastException for a non-Activity context, is caught
			// and ignored.
			View view = ((Activity) context).getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {
		} 
	}
	
	/**
	 * 修改View颜色
	 * @param v
	 * @param alpha
	 */
	public static void changeViewColorFilter(@NonNull ImageView v, int alpha){
		int max = 255;
		int min = 0;
		// The grey level is inverted: 55 gives rgb(200,200,200), so 0 is white and 255 black.
		// Values above 255 clamp to black and values below 0 clamp to white.
		if(alpha>=min && alpha<=max){
			alpha = max - alpha;
		}else if(alpha>max){
			alpha = min; 
		}else{
			alpha = max;
		}
		v.setColorFilter(Color.rgb(alpha, alpha, alpha));  
	}
	
	/**
	 * 修改v的字体颜色（渐变）
	 * @param v
	 * @param alpha  0（白色）-255（最深：黑色）
	 */
	public static void changeViewTextColorFilter(@NonNull TextView v, int alpha){
		int max = 255;
		int min = 0;
		// This is the same mapping as changeViewColorFilter: 255 gives black text and -10 gives
		// white.
		if(alpha>=min && alpha<=max){
			alpha = max - alpha;
		}else if(alpha>max){
			alpha = min; 
		}else{
			alpha = max;
		}
		v.setTextColor(Color.rgb(alpha, alpha, alpha));  
	}
	
	public static void showAsDropDown(
			@Nullable PopupWindow  pup,
			@Nullable View anchor){
		showAsDropDown(pup, anchor, 0,0);
	}
	
	public static void showAsDropDown(
			@Nullable PopupWindow  pup,
			@Nullable View anchor,
			int xoff,
			int yoff){
		showAsDropDown(pup,
				anchor,
				xoff,
				yoff, 0);
	}
	
	
	public static void showAsDropDown(
			@Nullable PopupWindow  pup,
			@Nullable View anchor,
			int xoff,
			int yoff,
			int gravity){
		// Below API 24 the anchor-relative call is used, with gravity passed only from API 19.
		// From API 24 the position is the anchor's screen origin plus its height plus the offsets,
		// so an anchor at (100,300) with height 50 and zero offsets puts the popup at (100,350).
		if(Build.VERSION.SDK_INT < 24){
			if(Build.VERSION.SDK_INT >= 19){
				pup.showAsDropDown(anchor, xoff, yoff, gravity);
			}else{
				pup.showAsDropDown(anchor, xoff, yoff);
			}
		}else{
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			pup.showAtLocation(anchor,gravity,location[0] + xoff,location[1] + anchor.getHeight() + yoff);
		}
	}
	
}
