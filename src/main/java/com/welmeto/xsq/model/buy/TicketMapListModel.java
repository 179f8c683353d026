/*
 * Describes one ticket tier on a seat map: face and deal price, remaining and total quantity,
 * title, delivery info, seller score, remark, package info, ticket id and an isNullData flag. It
 * also holds special tags (int key plus content), TckTag tags and a list of delivery-date entries.
 * GetTckDatesEntity plugs those dates into SelectBuyTckDataBean: getItemTitle returns an entry's
 * text and getData returns its eventTime. Except for isNullData, which starts at 1, every field
 * begins unset and changes only through its setter.
 */
package com.welmeto.xsq.model.buy;

import com.welmeto.xsq.model.base.TckTag;
import com.welmeto.xsq.widget.dialog.buytck.SelectBuyTckDataBean;

import java.util.List;

public class TicketMapListModel {

    /**
     * ticketFacePrice : string   票面价格
     * dealPrice : string //交易价格
     * ticketLeftQty : string //剩余票档数量
     * ticketTitle : string //票档名称
     * ticketQty : string  // 票档总数量
     * deliveryInfo : string  // 配送码
     * sellerScore : string // 卖家分数
     * ticketSpecialTags : [{"key":1,"content":"string"}]
     * ticketTags : []
     * getTckDates : []
     */

    private String                        ticketFacePrice;
    /**
     * dealPrice and ticketFacePrice are strings, so any price comparison must parse them first.
     */
    private String                        dealPrice;
    /**
     * ticketLeftQty and ticketQty are separate strings; nothing here keeps the remaining count at
     * or below the total.
     */
    private String                        ticketLeftQty;
    private String                        ticketTitle;
    private String                        ticketQty;
    private String                        deliveryInfo;
    private String                        sellerScore;

    private String                        ticketsRemark;
    private String                        packageInfo;

    /**
     * Starts at 1 for every new instance, unlike an int field left to default to 0; only
     * setIsNullData changes it, so an instance built without data still reports 1.
     */
    private int                           isNullData = 1;
    private String                        ticketsId;
    /**
     * key : 1
     * content : string
     */
    private List<TicketSpecialTagsEntity> ticketSpecialTags;
    /**
     * Tags here are TckTag objects, while ticketSpecialTags use TicketSpecialTagsEntity with an
     * int key and content.
     */
    private List<TckTag>                  ticketTags;
    /**
     * eventTime : string  // 时间
     * text : string   //配送方式
     */

    private List<GetTckDatesEntity>       getTckDates;

    public String getTicketsRemark() {
        return ticketsRemark;
    }

    public void setTicketsRemark(String ticketsRemark) {
        this.ticketsRemark = ticketsRemark;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(String packageInfo) {
        this.packageInfo = packageInfo;
    }

    public int getIsNullData() {
        return isNullData;
    }

    public void setIsNullData(int isNullData) {
        this.isNullData = isNullData;
    }

    public String getTicketsId() {
        return ticketsId;
    }

    public void setTicketsId(String ticketsId) {
        this.ticketsId = ticketsId;
    }

    public String getSellerScore() {
        return sellerScore;
    }

    public void setSellerScore(String sellerScore) {
        this.sellerScore = sellerScore;
    }

    public String getTicketFacePrice() {
        return ticketFacePrice;
    }

    public void setTicketFacePrice(String ticketFacePrice) {
        this.ticketFacePrice = ticketFacePrice;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(String dealPrice) {
        this.dealPrice = dealPrice;
    }

    public String getTicketLeftQty() {
        return ticketLeftQty;
    }

    public void setTicketLeftQty(String ticketLeftQty) {
        this.ticketLeftQty = ticketLeftQty;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    public String getTicketQty() {
        return ticketQty;
    }

    public void setTicketQty(String ticketQty) {
        this.ticketQty = ticketQty;
    }

    public String getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public List<TicketSpecialTagsEntity> getTicketSpecialTags() {
        return ticketSpecialTags;
    }

    public void setTicketSpecialTags(List<TicketSpecialTagsEntity> ticketSpecialTags) {
        this.ticketSpecialTags = ticketSpecialTags;
    }

    public List<TckTag> getTicketTags() {
        return ticketTags;
    }

    public void setTicketTags(List<TckTag> ticketTags) {
        this.ticketTags = ticketTags;
    }

    public List<GetTckDatesEntity> getGetTckDates() {
        return getTckDates;
    }

    public void setGetTckDates(List<GetTckDatesEntity> getTckDates) {
        this.getTckDates = getTckDates;
    }

    /**
     * Static nested, so entries can be built without an enclosing model; key defaults to 0 when
     * never set.
     */
    public static class TicketSpecialTagsEntity {
        private int key;
        private String content;

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Adapts a delivery-date entry to SelectBuyTckDataBean, so a selection list built on that bean
     * can show and return these entries.
     */
    public static class GetTckDatesEntity extends SelectBuyTckDataBean {
        private String eventTime;
        private String text;

        /**
         * Returns text, e.g. an entry with text "A" and eventTime "B" shows "A"; it is null if
         * text was never set.
         */
        @Override
        public String getItemTitle() {
            return getText();
        }

        /**
         * Returns the eventTime string typed as Object, so callers that need a String must cast;
         * for the entry above it returns "B".
         */
        @Override
        public Object getData() {
            return getEventTime();
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
