/*
 * Two distinct int codes, linked by their comments to the address screens, and three string keys.
 */
package com.welmeto.xsq.utils;

public class Constants_Code {

	public static final int TO_MY_ADDRESS_ACTIVITY = 6895;//跳转至 我的收货地址列表界面
	public static final int TO_ADD_OR_EDIT_ADDRESS_ACTIVITY = 6312;//跳转至 添加或者编辑地址

	public static final String INTENT_BITMAP_KEY = "bitmapKey";

	public static final String INTENT_KEY_ORDER_ID = "OrderId";

	public static final String INTENT_KEY_IS_COMMEND = "IsCommend";

}
