/*
 * Mutable Serializable holder for a ticket-listing request: event and seat area, seat numbers,
 * quantity, price, split mode, contact, payment password and credit flag, plus a nested
 * CreateTckReqTipsInfo. Values are set one at a time through setters and read back through
 * getters; nothing is checked, defaulted or derived here. Amounts such as quantity and fixPrice
 * are kept as strings, so any parsing or range check happens outside this class.
 */
package com.welmeto.xsq.model.req;

import java.io.Serializable;
import java.util.List;

public class CreateTckReq implements Serializable {

    private String eventId;// 场次ID
    private String seatType; // 座位等级
    private String vsId; // 看台ID
    private String rows; // 排号
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * later changes to the list show up here.
     */
    private List<String> seatNoList; // 单组数据
    /**
     * These flags are primitive booleans that read false until set; SellerEventModel carries the
     * same flags as strings, so moving values between the two needs a conversion.
     */
    private boolean isLastDayThePassed;//最多可卖的场次是不是最后一天
    private boolean isLastThePassed;//最多可卖的场次是不是最后一场
    private String quantity; // 票数
    private String fixPrice; // 定价
    private String splitStyle; // 分场方式
    private boolean isTckLast;// 是不是最后一张
    private String ticketsFeature; // 票特征，所有复选值相加，拼接成的整型值
    private String remark; // 备注
    private String bindMobile; // 绑定手机号
    private String dId; // 区域 id
    private boolean isPassed;// 是不是已过期；true：已过期，false：未过期
    private String payPwd;// 支付密码
    /**
     * Unlike the boolean flags above, isCredit is a String, so its meaning depends on whatever
     * text the caller stores.
     */
    private String isCredit;// 是否是信用卖家

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    /**
     * actCode is declared among the accessors, not with the other fields; its position has no
     * effect on behaviour.
     */
    private String actCode; // 演出活动代码

    public CreateTckReqTipsInfo getTipsInfo() {
        return tipsInfo;
    }

    public void setTipsInfo(CreateTckReqTipsInfo tipsInfo) {
        this.tipsInfo = tipsInfo;
    }

    /**
     * CreateTckReqTipsInfo is also Serializable, which Java serialization of this object requires
     * whenever tipsInfo is non-null.
     */
    private CreateTckReqTipsInfo tipsInfo;

    /**
     * Under JavaBeans naming, isLastThePassed() and setIsLastThePassed() describe different
     * property names; the same holds for the other is-flags, so rename each getter and setter pair
     * together.
     */
    public boolean isLastThePassed() {
        return isLastThePassed;
    }

    public void setIsLastThePassed(boolean isLastThePassed) {
        this.isLastThePassed = isLastThePassed;
    }

    public boolean isLastDayThePassed() {
        return isLastDayThePassed;
    }

    public void setIsLastDayThePassed(boolean isLastDayThePassed) {
        this.isLastDayThePassed = isLastDayThePassed;
    }

    public boolean isTckLast() {
        return isTckLast;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setIsPassed(boolean passed) {
        isPassed = passed;
    }

    public void setIsTckLast(boolean isTckLast) {
        this.isTckLast = isTckLast;
    }

    public List<String> getSeatNoList() {
        return seatNoList;
    }

    public void setSeatNoList(List<String> seatNoList) {
        this.seatNoList = seatNoList;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getVsId() {
        return vsId;
    }

    public void setVsId(String vsId) {
        this.vsId = vsId;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * getdId and setdId keep the lower-case d of the field name dId.
     */
    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getTicketsFeature() {
        return ticketsFeature;
    }

    public void setTicketsFeature(String ticketsFeature) {
        this.ticketsFeature = ticketsFeature;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFixPrice() {
        return fixPrice;
    }

    public void setFixPrice(String fixPrice) {
        this.fixPrice = fixPrice;
    }

    public String getSplitStyle() {
        return splitStyle;
    }

    public void setSplitStyle(String splitStyle) {
        this.splitStyle = splitStyle;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getIsCredit() {
        return isCredit;
    }

    public void setIsCredit(String isCredit) {
        this.isCredit = isCredit;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }
}
