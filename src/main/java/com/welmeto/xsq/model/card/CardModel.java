/*
 * Holds one card's data as strings, set and read through getters and setters with no parsing or
 * validation. Amounts and the start and expiry times stay as text, so callers convert them before
 * doing arithmetic or comparing dates. The selection flag has only a setter and a boolean query,
 * IsRadio, which turns the stored text into true or false.
 */
package com.welmeto.xsq.model.card;

public class CardModel {
	private String cardSn;// 卡片业务ID
	private String cardId;// 卡片号
	private String cardTitle;// 卡片名称
	private String cardType;// 卡片类型
	private String useStatus;// 使用状态
	/**
	 * Kept as text like leftAmt, so parse it before comparing or subtracting amounts.
	 */
	private String cardAmt;// 卡片金额
	private String leftAmt;// 卡片剩余金额
	private String startDT;// 开始时间
	private String expireDT;// 结束时间
	private String useQualification;// 使用资格限制
	private String useRangeLimit;// 使用范围限制
	private String usePlatformLimit;// 使用平台限制
	private String useAreaLimit;// 使用区域限制
	private String leftLimit;// 剩余卡片限制
	/**
	 * No getter returns the raw text; it can be read only through IsRadio.
	 */
	private String isRadio;//1：已选 0：未选
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCardSn() {
		return cardSn;
	}
	public void setCardSn(String cardSn) {
		this.cardSn = cardSn;
	}
	public String getCardTitle() {
		return cardTitle;
	}
	public void setCardTitle(String cardTitle) {
		this.cardTitle = cardTitle;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getUseStatus() {
		return useStatus;
	}
	public void setUseStatus(String useStatus) {
		this.useStatus = useStatus;
	}
	public String getCardAmt() {
		return cardAmt;
	}
	public void setCardAmt(String cardAmt) {
		this.cardAmt = cardAmt;
	}
	public String getLeftAmt() {
		return leftAmt;
	}
	public void setLeftAmt(String leftAmt) {
		this.leftAmt = leftAmt;
	}
	public String getStartDT() {
		return startDT;
	}
	public void setStartDT(String startDT) {
		this.startDT = startDT;
	}
	public String getExpireDT() {
		return expireDT;
	}
	public void setExpireDT(String expireDT) {
		this.expireDT = expireDT;
	}
	public String getUseQualification() {
		return useQualification;
	}
	public void setUseQualification(String useQualification) {
		this.useQualification = useQualification;
	}
	public String getUseRangeLimit() {
		return useRangeLimit;
	}
	public void setUseRangeLimit(String useRangeLimit) {
		this.useRangeLimit = useRangeLimit;
	}
	public String getUsePlatformLimit() {
		return usePlatformLimit;
	}
	public void setUsePlatformLimit(String usePlatformLimit) {
		this.usePlatformLimit = usePlatformLimit;
	}
	public String getUseAreaLimit() {
		return useAreaLimit;
	}
	public void setUseAreaLimit(String useAreaLimit) {
		this.useAreaLimit = useAreaLimit;
	}
	public String getLeftLimit() {
		return leftLimit;
	}
	public void setLeftLimit(String leftLimit) {
		this.leftLimit = leftLimit;
	}
	public void setIsRadio(String isRadio) {
		this.isRadio = isRadio;
	}
	/**
	 * Prepends an empty string, so a null isRadio becomes "null" instead of throwing. Only the
	 * exact text "1" gives true; "0", " 1", null or anything else gives false.
	 */
	public boolean IsRadio(){
		if("1".equals(""+isRadio)) return true;
		else return false;
	}
}
