/*
 * Three constants naming what a payment is for: order, recharge or other.
 */
package com.welmeto.xsq.utils.pay;

public enum  EnumPayFrom {
	
	TYPE_ORDER,
	
	TYPE_RECHARGE,
	
	TYPE_OTHER,

}
