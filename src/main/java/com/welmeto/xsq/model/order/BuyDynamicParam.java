/*
 * Collects the inputs for one purchase request: discount and payable amounts, purchase pattern,
 * quantity, card type and selected cards, a consignee address, a card number and a list of payment
 * flow entries. Amounts and quantities are kept as strings. Only getPayFee changes what it
 * returns; every other accessor passes its field through as is.
 */
package com.welmeto.xsq.model.order;

import android.text.TextUtils;

import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.model.base.FlowParam;

import java.util.List;

public class BuyDynamicParam {

	private String	discountFee; // 优惠金额
	private String	payFee; // 需要支付的钱数（单位为分）

	private String	pattern; // 购买模式
	private String	quantity; // 拍卖：出价;投资：购买的份数；债转：转让的份数;快闪购:购买的份数
	private String	cardType;
	private String  cards;//已选理财券
	private Address	consignee; // 收货人地址,购买实物类商品的时候使用
	private List<FlowParam> payInfo;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCards() {
		return cards;
	}

	public void setCards(String cards) {
		this.cards = cards;
	}

	/**
	 * 金额为空时返回空字符串
	 */
	public String getPayFee() {
		// Turns both null and "" into "", so callers never get null from here. A value such as
		// "1500" (fen, per the field note) comes back unchanged. The field itself stays null until
		// it is set.
		return TextUtils.isEmpty(payFee) ? "" : payFee;
	}

	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * 债转接受人的cardNum
	 */
	private String	cardNum;

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getDiscountFee() {
		return discountFee;
	}

	public void setDiscountFee(String discountFee) {
		this.discountFee = discountFee;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public Address getConsignee() {
		return consignee;
	}

	public void setConsignee(Address consignee) {
		this.consignee = consignee;
	}

	public List<FlowParam> getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(List<FlowParam> payInfo) {
		this.payInfo = payInfo;
	}
}
