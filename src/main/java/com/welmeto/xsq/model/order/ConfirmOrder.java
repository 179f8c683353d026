/*
 * Holds the result of submitting a purchase: order id and number, activity name, amount paid,
 * deposit and navigation flags, an order source, payment expiry, a full-deduction flag, several
 * tip texts and a remaining count. All members are plain properties with no checks. Because the
 * class is Serializable, the whole object can be passed wherever Java serialization is used, for
 * example in an Android Intent extra.
 */
package com.welmeto.xsq.model.order;

import java.io.Serializable;

/**
 * 提交购买
 */
public class ConfirmOrder implements Serializable {

	private String	orderId;

	private String	orderSn; // 订单号
	private String	actName;
	private String	payFee; // 实付金额(单位:分)
	private boolean	isDeposit;// 是否是定金购买
	private boolean	isGoPage;// 是否跳转到详情页
	/**
	 * Defaults to 0 when no source is set. Other values carry meaning only to the code that reads
	 * them.
	 */
	private int		orderFrom	= 0;
	private boolean	openHelper;
	private String	payExpireDT;//什么时间到期
	/**
	 * Kept as a string, unlike the boolean flags above, so its true/false encoding is whatever the
	 * producer writes.
	 */
	private String	isFullDeductible;//是否全额抵扣
	private String	payEndTip;
	private String	payTip;
	private String	payDepositEndTip;
	private String	payTipTitle;
	/**
	 * A remaining quantity stored as text; it stays null until set, so parse it defensively.
	 */
	private String num;	//剩余数量

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPayDepositEndTip() {
		return payDepositEndTip;
	}

	public void setPayDepositEndTip(String payDepositEndTip) {
		this.payDepositEndTip = payDepositEndTip;
	}

	public String getPayTipTitle() {
		return payTipTitle;
	}

	public void setPayTipTitle(String payTipTitle) {
		this.payTipTitle = payTipTitle;
	}

	public String getPayEndTip() {
		return payEndTip;
	}

	public void setPayEndTip(String payEndTip) {
		this.payEndTip = payEndTip;
	}

	public String getPayTip() {
		return payTip;
	}

	public void setPayTip(String payTip) {
		this.payTip = payTip;
	}

	public boolean isDeposit() {
		return isDeposit;
	}

	public void setIsDeposit(boolean isDeposit) {
		this.isDeposit = isDeposit;
	}

	public boolean isGoPage() {
		return isGoPage;
	}

	public void setIsGoPage(boolean isGoPage) {
		this.isGoPage = isGoPage;
	}

	public int getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(int orderFrom) {
		this.orderFrom = orderFrom;
	}

	public boolean isOpenHelper() {
		return openHelper;
	}

	public void setOpenHelper(boolean openHelper) {
		this.openHelper = openHelper;
	}

	public String getPayExpireDT() {
		return payExpireDT;
	}

	public void setPayExpireDT(String payExpireDT) {
		this.payExpireDT = payExpireDT;
	}

	public String getIsFullDeductible() {
		return isFullDeductible;
	}

	public void setIsFullDeductible(String isFullDeductible) {
		this.isFullDeductible = isFullDeductible;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	/**
	 * Returns the paid amount exactly as stored, in fen per the field note. Unlike
	 * BuyDynamicParam.getPayFee, this getter can return null.
	 */
	public String getPayFee() {
		return payFee;
	}

	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}

}
