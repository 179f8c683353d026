/*
 * Turns two string flags into booleans: each is true only when the raw value is exactly "1", and
 * false when it is null.
 */
package com.welmeto.xsq.model.buy;

public class IsHaveUseCard {
    //isCoupon:是否有可使用体价券:1：有
    private String isCoupon;
    //isCulturalCard:是否有可以使用卡:1：有
    private String isCulturalCard;

    public boolean isCoupon() {
        return "1".equals("" + isCoupon);
    }

    public boolean isCulturalCard() {
        return "1".equals("" + isCulturalCard);
    }
}
