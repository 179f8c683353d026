/*
 * Serializable record of one ticket offer: delivery text, act name, image and time text, ticketsId
 * and dId, prices, quantities, credit fee, seller info and three tag lists. Every value except the
 * seller and the lists is a string, and each accessor reads or writes a single field with no
 * checks or conversion.
 */
package com.welmeto.xsq.model;

import com.welmeto.xsq.model.base.TckTag;

import java.io.Serializable;
import java.util.List;

public class TicketDetail implements Serializable {

    private String deliveryTitle;
    private String deliveryDesc;
    private String timeWordsModel;
    /**
     * actName and actImgUrl have getters but no setters in this class.
     */
    private String actName;
    private String actImgUrl;
    private String actTimeDesc;
    private String ticketsId;
    private String dId;
    private String remark;
    /**
     * Prices, the fee rate and the quantities are strings, so callers must parse them before any
     * arithmetic; no relation between quantity and leftQuantity is enforced here.
     */
    private String unitPrice;
    private String facePrice;
    private String leftQuantity;
    private String creditFeePer;
    private String quantity;
    /**
     * Nested seller details; the getter hands back the stored object itself, so edits made through
     * it change this record.
     */
    private SellerInfo sellerInfo;
    /**
     * The three tag lists are stored and returned by reference, so a caller that changes a
     * returned list also changes this record's list.
     */
    private List<TckTag> preSaleTag;
    private List<TckTag> tckCreditTag;
    private List<TckTag> ticketTag;
    private String unit;
    private String passNote;

    public String getDeliveryTitle() {
        return deliveryTitle;
    }

    public void setDeliveryTitle(String deliveryTitle) {
        this.deliveryTitle = deliveryTitle;
    }

    public String getDeliveryDesc() {
        return deliveryDesc;
    }

    public void setDeliveryDesc(String deliveryDesc) {
        this.deliveryDesc = deliveryDesc;
    }

    public String getTimeWordsModel() {
        return timeWordsModel;
    }

    public void setTimeWordsModel(String timeWordsModel) {
        this.timeWordsModel = timeWordsModel;
    }

    public String getActName() {
        return actName;
    }

    public String getActImgUrl() {
        return actImgUrl;
    }


    public String getActTimeDesc() {
        return actTimeDesc;
    }

    public void setActTimeDesc(String actTimeDesc) {
        this.actTimeDesc = actTimeDesc;
    }

    public List<TckTag> getPreSaleTag() {
        return preSaleTag;
    }

    public void setPreSaleTag(List<TckTag> preSaleTag) {
        this.preSaleTag = preSaleTag;
    }

    public List<TckTag> getTckCreditTag() {
        return tckCreditTag;
    }

    public void setTckCreditTag(List<TckTag> tckCreditTag) {
        this.tckCreditTag = tckCreditTag;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTicketsId() {
        return ticketsId;
    }

    public void setTicketsId(String ticketsId) {
        this.ticketsId = ticketsId;
    }

    /**
     * Accessor names keep the field's lowercase first letter, as getdId and setdId, rather than
     * getDId.
     */
    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getFacePrice() {
        return facePrice;
    }

    public void setFacePrice(String facePrice) {
        this.facePrice = facePrice;
    }

    public String getLeftQuantity() {
        return leftQuantity;
    }

    public void setLeftQuantity(String leftQuantity) {
        this.leftQuantity = leftQuantity;
    }

    public String getCreditFeePer() {
        return creditFeePer;
    }

    public void setCreditFeePer(String creditFeePer) {
        this.creditFeePer = creditFeePer;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    public List<TckTag> getTicketTag() {
        return ticketTag;
    }

    /**
     * The parameter name differs from the field, but the list is stored in ticketTag and is what
     * getTicketTag returns.
     */
    public void setTicketTag(List<TckTag> ticketsTypeDetail) {
        this.ticketTag = ticketsTypeDetail;
    }

    public String getPassNote() {
        return passNote;
    }

    public void setPassNote(String passNote) {
        this.passNote = passNote;
    }
}
