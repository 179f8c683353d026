/*
 * Collects what a QR code screen shows for an order: the order id, activity name, price, quantity,
 * session, location, the code and its type, plus the full BuyerOrderModel. Instances are built
 * through the nested Builder, whose values the constructor copies once, and every field can still
 * be changed afterwards through the setters.
 */
package com.welmeto.xsq.model;

public class QrCodeModel {

    private String orderId;
    private String actName;
    private String price;
    private String nums;
    private String session;
    private String location;
    private String qrCode;
    private int qrType;
    private BuyerOrderModel model;

    /**
     * Copies each Builder field, so changes to the Builder after build do not reach this instance;
     * the BuyerOrderModel is shared by reference, not copied.
     */
    public QrCodeModel(Builder builder) {
        orderId = builder.orderId;
        actName = builder.actName;
        price = builder.price;
        nums = builder.nums;
        session = builder.session;
        location = builder.location;
        qrCode = builder.qrCode;
        qrType = builder.qrType;
        model = builder.model;
    }

    public BuyerOrderModel getModel() {
        return model;
    }

    public void setModel(BuyerOrderModel model) {
        this.model = model;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderid) {
        this.orderId = orderid;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public int getQrType() {
        return qrType;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public static final class Builder {
        private String orderId;
        private String actName;
        private String price;
        private String nums;
        private String session;
        private String location;
        private String qrCode;
        private int qrType;
        private BuyerOrderModel model;

        public Builder() {
        }

        /**
         * Sets all eight display fields in one call; fields left unset stay null, and qrType stays
         * 0.
         */
        public Builder qrCodeModel(String orderId, String actName, String price, String nums, String session, String location,
                                   String qrCode, int qrType) {
            this.orderId = orderId;
            this.actName = actName;
            this.price = price;
            this.nums = nums;
            this.session = session;
            this.location = location;
            this.qrCode = qrCode;
            this.qrType = qrType;
            return this;
        }

        /**
         * Optional; without it getModel returns null.
         */
        public Builder buyerOrderModel(BuyerOrderModel buyerOrderModel) {
            this.model = buyerOrderModel;
            return this;
        }

        /**
         * Each call makes a new instance, so one Builder can produce several models that share the
         * same BuyerOrderModel.
         */
        public QrCodeModel build() {
            return new QrCodeModel(this);
        }
    }
}
