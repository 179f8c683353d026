package com.welmeto.xsq.widget.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * <p>
 * 可下拉放大的View接口;
 * </p>
 */
public interface IPullToZoom<T extends View> {
	/***
	 * 获取拉伸头部的View
	 *
	 * @return
	 */
	public View getHeaderView();

	/**
	 * 获取拉伸头部的放大View
	 *
	 * @return
	 */
	public View getZoomView();

	/**
	 * 根据属性进行初始化;
	 */
	public void handleStyledAttributes(TypedArray a);

	/**
	 * 是否可用下拉放大功能;
	 *
	 * @return
	 */
	public boolean isPullToZoomEnabled();

	/**
	 * 是否正在放大...
	 *
	 * @return
	 */
	public boolean isZooming();

	public boolean  isParallax();

	public boolean  isHideHeader();

	/**
	 * 真正下拉放大的View..
	 *
	 * @return
	 */
	public T getPullRootView();

}
