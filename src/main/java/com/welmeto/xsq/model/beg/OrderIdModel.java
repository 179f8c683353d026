/*
 * Carries an order id together with its payExpireDT string; both are plain strings with
 * getter/setter pairs and are null until set.
 */
package com.welmeto.xsq.model.beg;

import java.io.Serializable;

/** 
 * @Description: OrderIdModel 
 */
public class OrderIdModel implements Serializable {
	private String orderId;
	private String payExpireDT;

	public String getPayExpireDT() {
		return payExpireDT;
	}

	public void setPayExpireDT(String payExpireDT) {
		this.payExpireDT = payExpireDT;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
