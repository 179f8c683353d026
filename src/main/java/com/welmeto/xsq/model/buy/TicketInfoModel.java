/*
 * Describes one ticket tier: deposit, face and sale price, title, quantities, seller score, check
 * value, sort position and a flag for the bottom buy bar. It also holds lists of getTckDate
 * entries (text, value, check value), ticketBadge entries (title, content) and plain tag strings.
 * Both nested types are inner classes, so each instance is bound to a TicketInfoModel. Nothing is
 * computed: every accessor reads or stores its field unchanged, and the lists are kept by
 * reference.
 */
package com.welmeto.xsq.model.buy;

import java.io.Serializable;
import java.util.List;

public class TicketInfoModel implements Serializable {

    /**
     * 保证金
     */
    private String ticketDeposit;
    /**
     * 票面价格
     */
    private String ticketFacePrice;
    /**
     * ticketPrice, ticketFacePrice and ticketDeposit are all strings; nothing here parses or
     * compares them.
     */
    private String ticketPrice;
    private List<getTckDate> getTckDates;
    private List<ticketBadge> ticketBadges;
    private List<String> ticketTags;
    private String    ticketTitle;

    private String sellerScore;
    private String ticketQty;
    private String ticketsId;

    /**
     * The outer chkVal is separate from the chkVal in each getTckDate entry; setting one does not
     * change the others.
     */
    private String chkVal;

    /**
     * 是否展示购买栏 1:展示，0:不展示
     */
    private boolean isShowBottom;

    /**
     * 票档信息位置  排在第n位
     */
    private String sort;

    /**
     * 剩余数量
     */
    private String leftQuantity;

    /**
     * Backed by a boolean that defaults to false, so the bottom bar reads as hidden until
     * setIsShowBottom(true) is called.
     */
    public boolean isShowBottom() {
        return isShowBottom;
    }

    public void setIsShowBottom(boolean isShowBottom) {
        this.isShowBottom = isShowBottom;
    }

    public String getTicketDeposit() {
        return ticketDeposit;
    }

    public void setTicketDeposit(String ticketDeposit) {
        this.ticketDeposit = ticketDeposit;
    }

    public String getTicketFacePrice() {
        return ticketFacePrice;
    }

    public void setTicketFacePrice(String ticketFacePrice) {
        this.ticketFacePrice = ticketFacePrice;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public List<ticketBadge> getTicketBadges() {
        return ticketBadges;
    }

    public void setTicketBadges(List<ticketBadge> ticketBadges) {
        this.ticketBadges = ticketBadges;
    }

    public List<String> getTicketTags() {
        return ticketTags;
    }

    public void setTicketTags(List<String> ticketTags) {
        this.ticketTags = ticketTags;
    }


    public String getChkVal() {
        return chkVal;
    }

    public void setChkVal(String chkVal) {
        this.chkVal = chkVal;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    public String getTicketsId() {
        return ticketsId;
    }

    public void setTicketsId(String ticketsId) {
        this.ticketsId = ticketsId;
    }

    public List<getTckDate> getGetTckDates() {
        return getTckDates;
    }

    public void setGetTckDates(List<getTckDate> getTckDates) {
        this.getTckDates = getTckDates;
    }

    public String getTicketQty() {
        return ticketQty;
    }

    public void setTicketQty(String ticketQty) {
        this.ticketQty = ticketQty;
    }

    public String getSellerScore() {
        return sellerScore;
    }

    public void setSellerScore(String sellerScore) {
        this.sellerScore = sellerScore;
    }

    /**
     * sort and leftQuantity are strings; compared as text, "10" orders before "9", so parse them
     * before numeric use.
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getLeftQuantity() {
        return leftQuantity;
    }

    public void setLeftQuantity(String leftQuantity) {
        this.leftQuantity = leftQuantity;
    }

    /**
     * Inner, non-static class: each instance keeps a reference to its enclosing TicketInfoModel
     * and must be created through one, e.g. model.new getTckDate(); serialising an entry also
     * writes out that enclosing model.
     */
    public class getTckDate implements Serializable {
        private String text;
        private String value;
        private String chkVal;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getChkVal() {
            return chkVal;
        }

        public void setChkVal(String chkVal) {
            this.chkVal = chkVal;
        }
    }

    /**
     * Also an inner class, so constructing a badge likewise needs an enclosing TicketInfoModel
     * instance, and the badge carries it along when serialised.
     */
    public class ticketBadge implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
