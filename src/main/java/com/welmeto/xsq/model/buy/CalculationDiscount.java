/*
 * Holds the result of a coupon discount calculation as strings and turns two of the flags into
 * booleans.
 */
package com.welmeto.xsq.model.buy;

/**
 * 体价券计算优惠
 */
public class CalculationDiscount {
    // 折扣类型：1：折扣金额，2，折扣百分比，3，满减，4：其它
    private String discountType;
    // 优惠后的支付总价
    private String payFee;
    // 优惠卷抵扣金额
    private String discountFee;
    // 是否满减：1：满减
    private String isFullDeductible;
    // 是否使用了文化卡：1：使用了文化卡
    private String isCanUseCard;

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(String discountFee) {
        this.discountFee = discountFee;
    }

    /**
     * Prefixing with "" turns null into the text "null", so a missing flag yields false instead of
     * throwing; only the exact string "1" gives true, while " 1" or "01" give false.
     */
    public boolean isFullDeductible() {
        return "1".equals("" + isFullDeductible);
    }

    public String getIsCanUseCard() {
        return isCanUseCard;
    }

    public void setIsCanUseCard(String isCanUseCard) {
        this.isCanUseCard = isCanUseCard;
    }

    /**
     * Applies the same exact "1" test as isFullDeductible; getIsCanUseCard still returns the raw
     * string for callers that need it.
     */
    public boolean isCanUseCard() {
        return "1".equals("" + isCanUseCard);
    }


}
